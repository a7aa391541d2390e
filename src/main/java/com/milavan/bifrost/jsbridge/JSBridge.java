/*
 * Links native Android code to a JavaScript context whose setup runs on a dedicated work queue.
 * build() creates the queue and posts initJsContext to it, then returns the bridge before any JS
 * context exists. When the engine reports success, the script is evaluated and setupBridge creates
 * the JsManager. setupBridge then wires the modules from each hybrid manager, collects annotated
 * methods by reflection, hands everything to the manager and finally tells the init-complete
 * listener. Calls made before setup ends need a guard: invokeJSAsyncMethod checks for a null
 * manager, and registerEventListener parks listeners in a map that setup flushes. distory tears
 * down the context, the queue, the modules and the manager.
 */
package com.milavan.bifrost.jsbridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.dataStructure.ContextLog;

import com.milavan.bifrost.jsbridge.annotation.JSAsyncHybrid;
import com.milavan.bifrost.jsbridge.annotation.JSEvent;
import com.milavan.bifrost.jsbridge.annotation.JSSyncHybrid;
import com.milavan.bifrost.jsbridge.jsengine.JsContextListener;
import com.milavan.bifrost.jsbridge.jsengine.jsi.JsiJsContextListenerImpl;
import com.milavan.bifrost.jsbridge.jsinterface.callback.NaitveCallback;
import com.milavan.bifrost.jsbridge.jsinterface.entity.BaseHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsEventModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsMethodModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsMethodType;
import com.milavan.bifrost.jsbridge.manager.JsManager;
import com.milavan.bifrost.jsbridge.thread.JsBridgeWorkQueue;
import com.milavan.bifrost.jsbridge.thread.handler.runable.Action;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.milavan.bifrost.jsbridge.JsContextDebugger;

@Keep
public class JSBridge {

    /**
     * Assigned in setupBridge even when its init check then fails; null before that, which
     * invokeJSAsyncMethod and registerEventListener both test for.
     */
    private JsManager mJsManager;

    private JSEngineType mJsEngineType = JSEngineType.JSC;

    /**
     * Set only once the queued init task runs, so distory checks it for null.
     */
    private JsContextListener mJsContextListener;

    /**
     * Every module returned by every hybrid manager, nulls included, kept so distory can destroy
     * them; guarded by its own monitor because setup and distory may run on different threads.
     */
    private final List<BaseHybridModule> baseHybridModuleList = new ArrayList<BaseHybridModule>();

    /**
     * Created in build; engine init and every invokeJSAsyncMethod call run through it.
     */
    private JsBridgeWorkQueue mJsBridgeWorkQueue;

    // Listeners registered before the JsManager exists; attached once it is set up.
    private Map<String,EventListener2> mLazyListenerEventMap = new HashMap<String, EventListener2>();;

    /**
     * Called from setupBridge after mJsManager is assigned, so each registerEventListener call
     * here goes straight to the manager instead of back into the map; the nested lock on the same
     * monitor is fine because Java monitors are reentrant.
     */
    private void registerLazyEventListener() {
        synchronized (mLazyListenerEventMap) {
            if (mLazyListenerEventMap.size() > 0)
            {
                for (Map.Entry<String,EventListener2> entry : mLazyListenerEventMap.entrySet())
                {
                    registerEventListener(entry.getKey(),entry.getValue());
                }
            }
        }
    }

    /**
     * The builder defaults to JSC; the chosen value is passed only to JsManager.
     */
    public enum JSEngineType {
        JSI,
        JSC
    }

    /**
     * Holds configuration set through chained setters. The init task calls this builder's own
     * methods, so its fields are read when that task runs, not when build() is called.
     */
    public static class JSBridgeBuilder {

        public Context context;

        public List<BifrostHybridManager> hybridManagers;
        public List<JsHybridModule> hybridModules;
        public List<JsEventModule> eventModules;
        /**
         * Maps a module name to the event names declared on its annotated methods; a later module
         * with the same name replaces the earlier list.
         */
        public Map<String, List<String>> supportedEvents;

        /**
         * Forwarded to the engine only when both this and jsiSoPath are non-empty.
         */
        public String jsEngineSoPath;
        public String jsiSoPath;

        public Object eventHandler;
        public ExceptionCallback exceptionHandler;
        public Object businessClass;

        public JSEngineType engineType;

        public Context containerContext;

        public ErrorHandler errorHandler;

        public InitCompleteListener initCompleteListener;

        public String script;
        public String threadName;

        public JsContextDebugger engineOptions;

        public JSBridgeBuilder(Context context) {
            this.hybridManagers = new ArrayList();
            this.hybridModules = new ArrayList();
            this.eventModules = new ArrayList();
            this.supportedEvents = new HashMap<>();
            this.engineType = JSEngineType.JSC;
            this.context = context;
        }

        public final void collectEventMethods(Object obj) {
            if (obj == null) {
                return;
            }
            List<JsMethodModule> methodList = new ArrayList<JsMethodModule>();
            Class<?> handlerCls = obj.getClass();
            Method[] methods = handlerCls.getDeclaredMethods();
            for (Method method : methods)
            {
                JSEvent evt = method.getAnnotation(JSEvent.class);
                if (evt != null)
                {
                    JsMethodModule module = new JsMethodModule(method, JsMethodType.EVENT_METHOD);
                    methodList.add(module);
                }
            }

            if (methodList.size() > 0) {
                JsEventModule eventModule = new JsEventModule("", obj, methodList);
                eventModules.add(eventModule);
            }
        }

        /**
         * A method carrying both annotations is treated as sync only, because the async check is
         * in the else branch. Event names from all annotated methods are concatenated with
         * duplicates kept. For example, sync A with {"x"} and async B with {"y","x"} give [x, y,
         * x] or [y, x, x], since getDeclaredMethods has no fixed order. A module with no annotated
         * methods adds nothing.
         */
        public final void registerModuleMethods(BaseHybridModule module) {
            if (module == null) {
                return;
            }
            List<JsMethodModule> methodList = new ArrayList<JsMethodModule>();
            List<String> events = new ArrayList<String>();
            Class<?> handlerCls = module.getClass();
            Method[] methods = handlerCls.getDeclaredMethods();
            for (Method method : methods)
            {
                JSSyncHybrid sync = method.getAnnotation(JSSyncHybrid.class);
                if (sync != null)
                {
                    JsMethodModule module2 = new JsMethodModule(method,JsMethodType.SYNC_METHOD);
                    methodList.add(module2);
                    String[] eventNames = method.getAnnotation(JSSyncHybrid.class).supportEventNames();
                    events.addAll(Arrays.asList(eventNames));
                }
                else
                {
                    JSAsyncHybrid async = method.getAnnotation(JSAsyncHybrid.class);
                    if (async != null)
                    {
                        JsMethodModule module3 = new JsMethodModule(method,JsMethodType.ASYNC_METHOD);
                        methodList.add(module3);
                        String[] eventNames2 = method.getAnnotation(JSAsyncHybrid.class).supportEventNames();
                        events.addAll(Arrays.asList(eventNames2));
                    }
                }
            }
            if (methodList.size() > 0) {
                JsHybridModule hybridModule = new JsHybridModule(module.moduleName(),module,methodList);
                hybridModules.add(hybridModule);
            }
            if (events.size() > 0) {
                supportedEvents.put(module.moduleName(), events);
            }
        }

        public final void notifyInitSuccess() {
            if (initCompleteListener != null)
            {
                initCompleteListener.initCompleteHandler(true);
            }
        }

        /**
         * Returns at once. The thread name is applied before the init action is posted, so the
         * queue thread can use it.
         */
        public JSBridge build() {
            final JSBridge bridge = new JSBridge();
            bridge.mJsBridgeWorkQueue = new JsBridgeWorkQueue();
            if (!TextUtils.isEmpty(threadName)) {
                bridge.mJsBridgeWorkQueue.setJsThreadName(threadName);
            }
            bridge.mJsBridgeWorkQueue.async(new Action() {
                public void call() {
                    initJsContext(bridge, context);
                }
            });
            return bridge;
        }

        /**
         * If either so path is empty, extraData stays empty and neither path is passed on.
         */
        public final void initJsContext(JSBridge bridge, Context context) {

            Bundle extraData = new Bundle();
            if (!TextUtils.isEmpty(jsiSoPath) && !TextUtils.isEmpty(jsEngineSoPath))
            {
                extraData.putString("jsiSoPath",jsiSoPath);
                extraData.putString("jsEngineSoPath",jsEngineSoPath);
            }

            // A JsiJsContextListenerImpl is used whatever engineType holds.
            bridge.mJsContextListener = new JsiJsContextListenerImpl();

            bridge.mJsContextListener.setExceptionHandler(exceptionHandler);

            // Registered before initJsContext below so that callbacks from engine start-up reach
            // it.
            bridge.mJsContextListener.setJsContextInitListener(new InitListener() {
                @Override
                public void onFail() {
                    // The init-complete listener, if any, is told of the failure.
                    if (exceptionHandler != null)
                    {
                        // This string is the only value passed to javaExceptionHandler here.
                        exceptionHandler.javaExceptionHandler("JSI_INIT_FAIL");
                    }
                    if (initCompleteListener != null) {
                        initCompleteListener.initCompleteHandler(false);
                    }
                }

                @Override
                public void onSuccess() {
                    // Runs before setupBridge, so the script executes before any hybrid module or
                    // event method is registered.
                    bridge.mJsContextListener.evaluateJs(script);
                    setupBridge(bridge);
                    notifyInitSuccess();
                }
            });

            bridge.mJsContextListener.initJsContext(context,threadName,extraData);
        }

        /**
         * The order matters. The manager must exist before modules receive its jsEventManager and
         * before lazy listeners are flushed, and all collection must finish before the register
         * calls hand the lists over.
         */
        public final void setupBridge(JSBridge bridge) {
            bridge.mJsManager = new JsManager(bridge.mJsContextListener,exceptionHandler,bridge.mJsBridgeWorkQueue,engineType,engineOptions);

            // On failure the listener gets false and no module or listener is wired. mJsManager
            // stays assigned anyway.
            boolean isInit = bridge.mJsManager.checkIsInit();

            if (!isInit)
            {
                if (initCompleteListener != null) {
                    initCompleteListener.initCompleteHandler(false);
                }
                return;
            }

            // Each module gets the event manager, queue and container context before its methods
            // are scanned. Null modules are skipped here but still added to the list below, which
            // is why distory skips nulls.
            if (hybridManagers.size() > 0) {

                for (int managerIndex = 0; managerIndex < hybridManagers.size(); managerIndex++) {
                    BifrostHybridManager manager = hybridManagers.get(managerIndex);
                    List<BaseHybridModule> modules = manager.createHybridModules();
                    if (modules != null && modules.size() > 0) {
                        for (int moduleIndex = 0; moduleIndex < modules.size(); moduleIndex++) {
                            BaseHybridModule module = modules.get(moduleIndex);
                            if (module != null) {
                                module.setEventManager(bridge.mJsManager.jsEventManager);
                                module.setJsBridgeWorkQueue(bridge.mJsBridgeWorkQueue);
                                module.setContainerContext(containerContext);
                                registerModuleMethods(module);
                            }
                        }
                    }
                    // Locked because distory iterates this list under the same monitor.
                    synchronized (bridge.baseHybridModuleList) {
                        if (modules != null) {
                            bridge.baseHybridModuleList.addAll(modules);
                        }
                    }
                }
            }

            // The builder itself may declare @JSEvent methods.
            collectEventMethods(this);

            // Scanned after the builder itself, so each source becomes its own JsEventModule.
            collectEventMethods(eventHandler);

            // Listeners registered after mJsManager was assigned above already went straight to
            // the manager, so none is lost between the two steps.
            bridge.registerLazyEventListener();


            // All collected methods and event names are handed to the manager only after every
            // source has been scanned.
            bridge.mJsManager.registerHandleJsEvent(eventModules);
            bridge.mJsManager.registerHybridDic(hybridModules);
            bridge.mJsManager.registerNaitveSupportEvent(supportedEvents);
            bridge.mJsManager.registerJsHybrid();
            bridge.mJsManager.loadBusinessClass(businessClass);

            // Its methods are already recorded in eventModules, so the builder drops its
            // reference.
            eventHandler = null;
        }

        public JSBridgeBuilder addHybridManager(BifrostHybridManager hybridManager) {
            hybridManagers.add(hybridManager);
            return this;
        }


        public JSBridgeBuilder setEventHandler(Object eventHandler) {
            this.eventHandler = eventHandler;
            return this;
        }

        /**
         * Both paths must be non-empty for either to be used.
         */
        public JSBridgeBuilder setSoPaths(String jsEngineSoPath,String jsiPath)
        {
            this.jsEngineSoPath = jsEngineSoPath;
            this.jsiSoPath = jsiPath;
            return this;
        }


        public JSBridgeBuilder setBusinessClass(Object businessClass) {
            this.businessClass = businessClass;
            return this;
        }

        public JSBridgeBuilder setContainerContext(Context container) {
            this.containerContext = container;
            return this;
        }

        public JSBridgeBuilder setExceptionHandler(ExceptionCallback callback) {
            this.exceptionHandler = callback;
            return this;
        }

        public JSBridgeBuilder setInitCompleteListener(InitCompleteListener listener) {
            this.initCompleteListener = listener;
            return this;
        }

        public JSBridgeBuilder setEngineType(JSEngineType engineType) {
            this.engineType = engineType;
            return this;
        }

        public JSBridgeBuilder setScript(String script) {
            this.script = script;
            return this;
        }

        public JSBridgeBuilder setThreadName(String threadName) {
            this.threadName = threadName;
            return this;
        }


        public JSBridgeBuilder setErrorHandler(ErrorHandler errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public static class InitListenerStub {
        }

        public interface ErrorHandler {
            void logHandler(ContextLog contextLog);
        }

        /**
         * The bridge passes this to the context listener and JsManager; on engine init failure it
         * receives "JSI_INIT_FAIL".
         */
        public interface ExceptionCallback {
            void jsExceptionHandler(String info);
            void jsLogHandler(String info);
            void javaExceptionHandler(String info);
        }

        public interface InitCompleteListener {

            public void initCompleteHandler(boolean result);
        }


    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void clearExceptionHandler() {
    }

    /**
     * The manager is checked when the action runs, not when it is posted. If the manager does not
     * exist yet, the call is dropped with a warning and the callback is not invoked.
     */
    public void invokeJSAsyncMethod(final String moduleName, final String methodName, final Object params, final NaitveCallback callback) {
        mJsBridgeWorkQueue.async(new Action() {
            public void call() {
                if (mJsManager != null) {
                    mJsManager.invokeJSAsyncMethod(moduleName,methodName,params,callback);
                } else {
                    Log.w("JSBridge", "you should call CONFIG().startApplication() first!");
                }
            }
        });
    }


    /**
     * Destroys each module and clears the list, then destroys the manager while still holding the
     * module-list lock.
     */
    public void distory() {
        if (mJsContextListener != null) {
            mJsContextListener.garbageCollect();
        }
        mJsBridgeWorkQueue.distory();
        synchronized (baseHybridModuleList) {
            if (baseHybridModuleList.size() > 0) {
                for (BaseHybridModule module : baseHybridModuleList) {
                    if (module == null) {
                        continue;
                    }
                    module.destroy();
                }
                baseHybridModuleList.clear();
            }
            if (mJsManager != null) {
                mJsManager.destroy();
            }
        }
    }

    public interface EventListener2 {
        void onEvent(String event);
    }

    public interface InitListener {
        void onSuccess();
        void onFail();
    }

    /**
     * An empty name or null listener is ignored. The null check and the put share the lock held by
     * registerLazyEventListener. A second pending listener for the same name replaces the first.
     */
    public void registerEventListener(String eventName, EventListener2 EventListener) {
        if (!TextUtils.isEmpty(eventName) && EventListener != null) {
            synchronized (mLazyListenerEventMap) {
                if (mJsManager != null) {
                    mJsManager.addJsEventListener(eventName, EventListener);
                } else {
                    mLazyListenerEventMap.put(eventName, EventListener);
                }
            }
        }
    }

    /**
     * Instances come only from JSBridgeBuilder.build.
     */
    private JSBridge() {
    }
}
