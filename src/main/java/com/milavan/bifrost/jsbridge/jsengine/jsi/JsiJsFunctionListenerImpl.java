/*
 * Turns Java managers into functions that script can call. Each of the four registration methods
 * records the manager under its JS name, wraps a JSCallback in a JSFunction, and sets it as a
 * named property on that manager's script object, which it gets from the owning context listener.
 * When script calls the function, the callback takes the first two arguments as strings and passes
 * them to the manager. It returns true, or, for sync native calls, the manager's string result. A
 * registration only attaches when the context listener can find the manager's script object.
 */
package com.milavan.bifrost.jsbridge.jsengine.jsi;

import androidx.annotation.Keep;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.milavan.bifrost.jsbridge.jsengine.JsFunctionListener;
import com.milavan.bifrost.jsbridge.manager.BaseManager;
import com.milavan.bifrost.jsbridge.manager.JsEventManager;
import com.milavan.bifrost.jsbridge.manager.JsHybridManager;
import com.milavan.bifrost.jsbridge.manager.NativeHybridManager;

import java.util.HashMap;
import java.util.Map;

import com.milavan.bifrost.jsbridge.JsContextDebugger;
import n2.DxEnvironment;

@Keep
public class JsiJsFunctionListenerImpl implements JsFunctionListener {
    /**
     * Maps each JS manager name to its manager; the first manager registered under a name stays,
     * and later ones under the same name are not stored. Callbacks read this map at call time, so
     * once garbageCollect clears it they stop forwarding but still return their default.
     */
    private Map<String, BaseManager> mManagerMap;
    private JsiJsContextListenerImpl mJsContextListener;
    private JsContextDebugger mContextDebugInterface;
    /**
     * Copied from the context listener at construction, so it is the context that existed when
     * initJSObject ran; it is used to build functions and convert arguments.
     */
    private JSContext mJsContext;
    private String TAG = this.getClass().getSimpleName();

    public JsiJsFunctionListenerImpl(JsiJsContextListenerImpl jsContextListener) {
        mJsContextListener = jsContextListener;
        mJsContext = mJsContextListener.getJSContext();
        mManagerMap = new HashMap<>();
    }

    @Override
    public void handleJsEvent(JsEventManager manager, String jsManagerName, String jsObjectName, String jsFunctionName) {
        if (!mManagerMap.containsKey(jsManagerName)) {
            mManagerMap.put(jsManagerName, manager);
        }
        // Calls with fewer than two arguments are ignored, and arguments past the second are never
        // read; script receives true either way.
        JSCallback handleJsEventCallback = new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                int argc = arguments.count();
                if (argc >= 2) {
                    JSValue argv0 = arguments.get(0);
                    JSValue argv1 = arguments.get(1);
                    // the registered entry only gates the call; the manager passed in here handles the event
                    if ((JsEventManager) mManagerMap.get(jsManagerName) != null) {
                        manager.handleJsEvent(argv0.toString(mJsContext), argv1.toString(mJsContext));
                    }
                    // Both argument handles are freed once they have been converted to strings.
                    argv0.delete();
                    argv1.delete();
                }
                JSValue rc = new JSBoolean(true);
                return rc;
            }
        };
        JSFunction jsFunction = new JSFunction(mJsContext, handleJsEventCallback, jsFunctionName);
        addJSFunction(jsManagerName, jsObjectName, jsFunction);
    }

    @Override
    public void invokeJSAsyncMethodCallBack(JsHybridManager manager, String jsManagerName, String jsObjectName, String jsFunctionName) {
        if (!mManagerMap.containsKey(jsManagerName)) {
            mManagerMap.put(jsManagerName, manager);
        }

        JSCallback invokeJSAsyncMethodCallbackCallback = new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                int argc = arguments.count();
                if (argc >= 2) {
                    JSValue argv0 = arguments.get(0);
                    JSValue argv1 = arguments.get(1);
                    // Unlike handleJsEvent, the manager stored in the map is the one called, which
                    // may differ from the parameter if another manager registered this name first.
                    JsHybridManager manager = (JsHybridManager) mManagerMap.get(jsManagerName);
                    if (manager != null) {
                        manager.invokeJSAsyncMethodCallBack(argv0.toString(mJsContext), argv1.toString(mJsContext));
                    }
                    argv0.delete();
                    argv1.delete();
                }
                JSValue rc = new JSBoolean(true);
                return rc;
            }
        };
        JSFunction jsFunction = new JSFunction(mJsContext, invokeJSAsyncMethodCallbackCallback, jsFunctionName);
        addJSFunction(jsManagerName, jsObjectName, jsFunction);
    }

    @Override
    public void invokeNativeSyncMethod(NativeHybridManager manager, String jsManagerName, String jsObjectName, String jsFunctionName) {
        if (!mManagerMap.containsKey(jsManagerName)) {
            mManagerMap.put(jsManagerName, manager);
        }
        JSCallback invokeNativeSyncMethod = new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                int argc = arguments.count();
                // Script gets an empty string when fewer than two arguments arrive or when no
                // manager is stored under the name.
                String ret = "";
                if (argc >= 2) {
                    JSValue argv0 = arguments.get(0);
                    JSValue argv1 = arguments.get(1);
                    NativeHybridManager manager = (NativeHybridManager) mManagerMap.get(jsManagerName);
                    if (manager != null) {
                        ret = manager.invokeNativeSyncMethod(argv0.toString(mJsContext), argv1.toString(mJsContext));
                    }

                    argv0.delete();
                    argv1.delete();
                }

                JSValue rc = new JSString(ret);
                return rc;
            }
        };
        JSFunction jsFunction = new JSFunction(mJsContext, invokeNativeSyncMethod, jsFunctionName);
        addJSFunction(jsManagerName, jsObjectName, jsFunction);
    }

    @Override
    public void invokeNativeAsyncMethod(NativeHybridManager manager, String jsManagerName, String jsObjectName, String jsFunctionName) {
        if (!mManagerMap.containsKey(jsManagerName)) {
            mManagerMap.put(jsManagerName, manager);
        }
        // Same as the sync path, except that the manager's result is not returned; script always
        // gets true.
        JSCallback invokeNativeAsyncMethodCallback = new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                int argc = arguments.count();
                if (argc >= 2) {
                    JSValue argv0 = arguments.get(0);
                    JSValue argv1 = arguments.get(1);
                    NativeHybridManager manager = (NativeHybridManager) mManagerMap.get(jsManagerName);
                    if (manager != null) {
                        manager.invokeNativeAsyncMethod(argv0.toString(mJsContext), argv1.toString(mJsContext));
                    }

                    argv0.delete();
                    argv1.delete();
                }

                JSValue rc = new JSBoolean(true);
                return rc;
            }
        };
        JSFunction jsFunction = new JSFunction(mJsContext, invokeNativeAsyncMethodCallback, jsFunctionName);
        addJSFunction(jsManagerName, jsObjectName, jsFunction);

    }

    @Override
    public void garbageCollect() {
        // Logs through the context listener before dropping it, then clears the managers and the
        // context and listener references.
        if (null != mJsContextListener) {
            mJsContextListener.reportLog(TAG + ":garbageCollect");
        }
        mManagerMap.clear();
        mJsContext = null;
        mJsContextListener = null;
    }

    /**
     * With a debugger set, only the names are handed to it and the function is not attached to any
     * script object. Otherwise the function is set as property jsObjectName on the manager's
     * script object and logged; if that object cannot be found, nothing is attached or logged.
     */
    private void addJSFunction(String managerJSName, String jsObjectName, JSFunction function) {
        if (mContextDebugInterface != null) {
            mContextDebugInterface.registerFunction(managerJSName, jsObjectName, new DxEnvironment() {
            });
        } else {
            if (mJsContextListener.getManagerContext(managerJSName) != null){
                // The second lookup returns the object cached by the first.
                mJsContextListener.getManagerContext(managerJSName).set(mJsContext, jsObjectName, function);
                mJsContextListener.reportLog("addJSFunction is registered, (managerName)" + managerJSName + ",(methodName)"
                        + jsObjectName + ",(jsFunctionName)" + function.getName(mJsContext));
            }
            new StringBuilder()
                    .append("addJSFunction is registered, (managerName)")
                    .append(managerJSName)
                    .append(",(methodName)")
                    .append(jsObjectName)
                    .append(",(jsFunctionName)")
                    .append(function);
        }

    }

    @Override
    public void setContextDebugInterface(JsContextDebugger contextDebugInterface) {
        // Read at each addJSFunction call, so it must be set before the registration methods for
        // them to go to the debugger.
        mContextDebugInterface = contextDebugInterface;
    }
}
