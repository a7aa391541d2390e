/*
 * Runs one JSI engine and context for the bridge and lets Java call into script. initJsContext
 * loads the native engine, creates the engine and a context, and reports success or failure to the
 * init listener. initJSObject then reads a global object whose properties are the per-manager
 * script objects, and creates the function listener bound to this context. callFunction and
 * getManagerContext cache lookups in two maps keyed by manager name, and each return path of the
 * engine calls exits its EngineScope. Errors go to Logcat and, when set, to the exception
 * callback.
 */
package com.milavan.bifrost.jsbridge.jsengine.jsi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.JSEngine;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSException;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.milavan.bifrost.jsbridge.JSBridge;
import com.milavan.bifrost.jsbridge.jsengine.JsContextListener;
import com.milavan.bifrost.jsbridge.jsengine.JsFunctionListener;

import java.util.HashMap;
import java.util.Map;

@Keep
public class JsiJsContextListenerImpl implements JsContextListener {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Used as the context name prefix, as the fallback engine name prefix, and as the script file
     * name passed by evaluateJs.
     */
    private String mJsTitle = "bifrost_js";
    //map存储key-->manager, value--(key-->jsfunctionName,value-->jsfunction)
    private Map<String, Map<String, JSFunction>> mManagerFunctionMap;
    /**
     * Cache from manager name to that manager's script object, filled lazily by getManagerContext
     * from mNativeModuleInterface; a stored null is looked up again next time, because get returns
     * null either way.
     */
    private Map<String, JSObject> mManagerContextMap;
    private JSContext mJSContext;
    private JSEngine mJSEngine;
    private JsiJsFunctionListenerImpl mJsFunctionListener;
    /**
     * Static, so the handler thread made by the first initJsContext is shared by every instance
     * until garbageCollect nulls it; the next init then starts a new thread.
     */
    public static Handler mJSHandler = null;
    //exceptionHandle
    private JSBridge.JSBridgeBuilder.ExceptionCallback mExceptionHandle;
    private JSBridge.InitListener mJsContextInitListener;
    /**
     * Global object read by initJSObject, whose properties named after managers are the manager
     * objects; null until initJSObject runs or when the global is absent.
     */
    public JSObject mNativeModuleInterface;

    public JsiJsContextListenerImpl() {
        mManagerFunctionMap = new HashMap<>();
        mManagerContextMap = new HashMap<>();
    }

    @Override
    public void initJsContext(Context context, String jsThreadName, Bundle jsCoreOptions) {
        if (mJSHandler == null) {
            HandlerThread handlerThread = new HandlerThread("JSIInstance");
            handlerThread.start();
            mJSHandler = new Handler(handlerThread.getLooper());
        }

        // The loader gets an empty bundle rather than null.
        if (null == jsCoreOptions) {
            jsCoreOptions = new Bundle();
        }

        // A failure to load the native library ends init here and leaves mJSEngine and mJSContext
        // unset, so initJSObject and evaluateJs return early afterwards.
        try {
            // 初始化
            JSEngine.loadSo(context, jsCoreOptions);
        } catch (Exception e) {
            String errMsg = TextUtils.isEmpty(e.getMessage()) ? "JSEngine loadSo exception"
                    : e.getMessage();

            // The degrade code reaches the exception callback only when an init listener is also
            // set, so both setters must be called before initJsContext for the failure to be seen;
            // the error report below runs either way.
            if (null != mJsContextInitListener) {
                if (null != mExceptionHandle) {
                    mExceptionHandle.javaExceptionHandler("JSI_DEGRADE_TO_JSC");
                }
                mJsContextInitListener.onFail();
            }
            reportException(errMsg);
            return;
        }

        reportLog(" JSEngine loadSo engine create success");
        // For example, thread name jsThread gives jsThread followed by a number from 1 to 10000.
        String engineName = getJsEngineName(jsThreadName);

        Bundle optionBundle = new Bundle();
        String version = "1.0";
        optionBundle.putString("name", engineName);
        optionBundle.putString("version", version);
        mJSEngine = JSEngine.createInstance(context, optionBundle);

        reportLog(engineName + " engine create success");
        mJSEngine.setEnableStats(true);

        // Context creation runs inside an engine scope that is exited right after; the context
        // name is bifrost_js followed by the millisecond clock value.
        EngineScope engineScope = new EngineScope(mJSEngine);
        String contextName = mJsTitle + System.currentTimeMillis();
        mJSContext = mJSEngine.createContext(contextName);
        engineScope.exit();

        reportLog(engineName + " jscontext create success," + " jsThreadName is" + jsThreadName);
        // Success is reported only after the context exists.
        if (null != mJsContextInitListener) {
            mJsContextInitListener.onSuccess();
        }
    }

    @Override
    public JsFunctionListener getJsFunctionListener() {
        return mJsFunctionListener;
    }

    @Override
    public void initJSObject() {
        // Must follow a successful initJsContext; the function listener copies the current context
        // in its constructor, so it is created only after this check.
        if (mJSContext == null) {
            reportException("init jsEnventManager error,jscontext cant be null!");
            return;
        }
        mJsFunctionListener = new JsiJsFunctionListenerImpl(this);
        EngineScope engineScope = new EngineScope(mJSEngine);
        // This is the same global name that executeJS declares at the head of every script; if it
        // is missing, mNativeModuleInterface stays null and every getManagerContext lookup yields
        // null.
        JSValue value = mJSContext.getGlobal("bifrostContext_04123ec55fb343d9");
        mNativeModuleInterface = (value == null) ? null : value.asJSObject();
        engineScope.exit();
        reportLog("initJSObject  success");
    }

    @Override
    public String invokeJSFunction(String managerJSName, String jsFunctionName, Object... params) {
        return callFunction(managerJSName, jsFunctionName, params);
    }

    @Override
    public void clearFunctionMap(String manager) {
        // Only an existing non-null entry is replaced; the manager key stays in the map with a
        // null value rather than being removed.
        if (mManagerFunctionMap.get(manager) != null) {
            mManagerFunctionMap.put(manager, null);
        }
    }

    @Override
    public void garbageCollect() {
        reportLog("JSI garbageCollect");
        if (mJsFunctionListener != null) {
            mJsFunctionListener.garbageCollect();
        }
        mJSContext = null;
        mJSHandler = null;
        mManagerContextMap.clear();
        mManagerFunctionMap.clear();
        clearExceptionHandler();
        mJsContextInitListener = null;
    }

    @Override
    public void evaluateJs(String jsCode) {
        if (mJSContext == null) {
            return;
        }
        executeJS(jsCode, mJsTitle);
    }


    private String getJsEngineName(String jsThreadName) {
        // Math.random()*10000 lies in [0, 10000), so the cast gives 0..9999 and the suffix
        // 1..10000; a null or empty name with suffix 42 gives bifrost_js42.
        int threadSuffix = (int) (Math.random() * 10000D) + 1;
        return !TextUtils.isEmpty(jsThreadName) ? jsThreadName + threadSuffix : mJsTitle + threadSuffix;
    }

    @Override
    public void setExceptionHandler(JSBridge.JSBridgeBuilder.ExceptionCallback exceptionHandle) {
        mExceptionHandle = exceptionHandle;
    }

    @Override
    public void clearExceptionHandler() {
        mExceptionHandle = null;
    }

    @Override
    public void setJsContextInitListener(JSBridge.InitListener listener) {
        mJsContextInitListener = listener;
    }

    public JSContext getJSContext() {
        return mJSContext;
    }

    /**
     * Creates or replaces the manager's function cache with an empty map; callFunction needs this
     * first for the manager, since it reads the map without a null check.
     */
    public void addManagerContext(String managerName) {
        Map<String, JSFunction> jsCallbackMap = new HashMap<>();
        mManagerFunctionMap.put(managerName, jsCallbackMap);
    }

    /**
     * Returns the cached script object, or else reads the property named managerName from
     * mNativeModuleInterface and caches the result; a null or empty name returns null without
     * caching.
     */
    public JSObject getManagerContext(String managerName) {
        JSObject managerContext = mManagerContextMap.get(managerName);
        if (managerContext != null) {
            return managerContext;
        }
        if (managerName == null || managerName.length() == 0) {
            return managerContext;
        }
        JSObject jsObject = mNativeModuleInterface;
        JSValue value = (jsObject == null) ? null : jsObject.get(mJSContext, managerName);
        managerContext = value == null ? null : value.asJSObject();
        mManagerContextMap.put(managerName, managerContext);
        return managerContext;
    }

    @Override
    public Object getPropertyObjectByKey(String managerName, String key){
        JSValue valueKey = getPropertyJSValueByKey(managerName,key);
        if (null == valueKey) {
            return null;
        }
        if (valueKey.isJSObject()) {
            return null;
        }
        return null;
    }


    /**
     * Reads one property of the manager's script object; if the manager object cannot be found,
     * the failure is reported and null is returned.
     */
    private JSValue getPropertyJSValueByKey(String managerName, String key) {
        JSValue returnValue = null;
        JSObject manager = getManagerContext(managerName);
        if (manager == null) {
            reportException(managerName + "(managerName) is null,which key is:" + key);
            return null;
        }
        returnValue = manager.get(mJSContext, key);
        return returnValue;

    }

    /**
     * mJSContext must be non-null here; evaluateJs checks that, other callers must do so
     * themselves. The script stops with a report if either the engine or the context was disposed.
     */
    public void executeJS(String jsCode, String jsCodeFileName) {
        if (mJSContext.getJSEngine().isDisposed()) {
            reportException("JSI JSEngine disposed");
            return;
        }

        if (mJSContext.isDisposed()) {
            reportException("JSI JSContext disposed");
            return;
        }

        EngineScope engineScope = new EngineScope(mJSEngine);

        // Every script starts by declaring, as null, the global that initJSObject reads.
        jsCode = "var bifrostContext_04123ec55fb343d9 = null;" + jsCode;

        try {
            JSValue rc = mJSContext.executeJS(jsCode, jsCodeFileName);
            // A pending exception reports its name, message and stack and is freed; otherwise a
            // non-null result is logged as a string, and a null result with no exception is
            // reported as unexpected.
            if (mJSContext.hasException()) {
                JSException exception = mJSContext.getException();
                if (exception != null) {
                    String exName = exception.getName(mJSContext);
                    String exMessage = exception.getMessage(mJSContext);
                    String exStack = exception.getStack(mJSContext);
                    exception.delete();
                    reportException("name: " + exName + "\n" + "message: " + exMessage + "\n" + "stack: " + exStack);
                }
            } else if (rc != null) {
                String result = rc.toString(mJSContext);
                reportLog("evaluate js success(rtn):" + result);
            } else {
                reportException("unexpected error");
            }
            // The result handle is freed in every case, and the finally block exits the scope even
            // if execution throws.
            if (rc != null) {
                rc.delete();
            }
        } finally {
            engineScope.exit();
        }
    }

    /**
     * Looks up methodName in the manager's function cache and falls back to the manager's script
     * property on a miss; a property that is not a function is cached as null, so the next call
     * looks it up again. Returns null when the property is absent or not a function, and an empty
     * string once the function has been called, whatever it returned or threw.
     */
    private String callFunction(final String managerName, final String methodName, Object... params) {
        Map<String, JSFunction> managerCallbackMap = mManagerFunctionMap.get(managerName);
        JSFunction methodCallback;
        EngineScope engineScope = new EngineScope(mJSEngine);

        methodCallback = managerCallbackMap.get(methodName);

        if (methodCallback == null) {
            JSValue callBackJSValue = getPropertyJSValueByKey(managerName, methodName);
            if (callBackJSValue == null) {
                engineScope.exit();
                return null;
            }
            methodCallback = callBackJSValue.isFunction() ? (JSFunction) callBackJSValue : null;
            managerCallbackMap.put(methodName, methodCallback);
        }
        JSValue[] mParam = null;
        if (params != null && params.length > 0) {
            mParam = new JSValue[params.length];
            for (int i = 0; i < params.length; i++) {
                // Every parameter must be a String, or this cast throws ClassCastException; with
                // no parameters, mParam stays null and no argument array is passed.
                JSString jsParam = new JSString((String) params[i]);
                mParam[i] = jsParam;
            }
        }

        if (methodCallback != null) {
            // Called with a null receiver; a script exception is reported with the method name,
            // the first parameter and the exception message, and is then freed.
            JSValue rc = methodCallback.call(mJSContext, null, mParam);
            if (mJSContext.hasException()) {
                String errMsg = "callFunction error::methodName:" + methodName + ", ";
                if (params != null && params.length > 0) {
                    errMsg += (String) params[0];
                }
                JSException exception = mJSContext.getException();
                if (exception != null) {
                    errMsg += exception.getMessage(mJSContext);
                    exception.delete();
                }
                reportException(errMsg);
            }
            if (rc == null) {
                engineScope.exit();
                return "";
            }
            if (rc.isJSObject()) {
            }
            rc.delete();
            engineScope.exit();
            return "";
        } else {
            reportException("invoke jsfunction is null,managerName is:" + managerName);
        }
        engineScope.exit();
        return null;
    }

    /**
     * Always writes to Logcat; the callback gets two copies only when it is set and the message is
     * non-empty: the log handler with TAG plus _exception: in front, and the exception handler
     * with JSI in front, e.g. JSI JSI JSContext disposed.
     */
    private void reportException(String errMessage) {
        Log.e(TAG, errMessage);
        if (null != mExceptionHandle && !TextUtils.isEmpty(errMessage)) {
            mExceptionHandle.jsLogHandler(TAG + "_exception:" + errMessage);
            mExceptionHandle.jsExceptionHandler("JSI " + errMessage);
        }
    }

    /**
     * Sends TAG plus _log: and the message to the log handler; without an exception callback or
     * with an empty message, nothing is logged anywhere.
     */
    public void reportLog(String errMessage) {
        if ((null != mExceptionHandle) && !TextUtils.isEmpty(errMessage)) {
            mExceptionHandle.jsLogHandler(TAG + "_log:" + errMessage);
        }
    }
}
