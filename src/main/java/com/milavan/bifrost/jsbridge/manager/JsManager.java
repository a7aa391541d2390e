/*
 * Builds one shared BaseManagerConfig and uses it to create the bridge's version, event,
 * main-registry, native-hybrid and JS-hybrid managers, then routes each public call to the
 * matching manager. Each delegating method first calls checkIsInit, which passes only after every
 * manager has been built. Before that, a call logs a warning and does nothing, and the two invoke
 * methods return the default error response instead. registerJsHybrid calls the script's register
 * function before asking for the JS hybrid dictionary. loadBusinessClass serializes the business
 * parameters to JSON for the script's main function.
 */
package com.milavan.bifrost.jsbridge.manager;

import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.milavan.bifrost.jsbridge.JSBridge;
import com.milavan.bifrost.jsbridge.jsengine.JsContextListener;
import com.milavan.bifrost.jsbridge.jsinterface.callback.NaitveCallback;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsEventModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponse;
import com.milavan.bifrost.jsbridge.manager.config.BaseManagerConfig;
import com.milavan.bifrost.jsbridge.thread.JsBridgeWorkQueue;

import java.util.List;
import java.util.Map;

import com.milavan.bifrost.jsbridge.JsContextDebugger;

@Keep
public class JsManager {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Set to true only as the last step of initManager, so it stays false when the listener is
     * null and no managers exist.
     */
    private boolean inited = false;

    /**
     * set the event listener of js
     */
    public JsEventManager jsEventManager;

    // JsInvokeNative interface manager
    private NativeHybridManager hybridManager;

    // Native invoke JavaScript interface manager
    public JsHybridManager jsHybridManager;

    private VersionCheckManager versionCheckManager;

    private JsMainRegistry JsMainRegistry;

    public JsManager(JsContextListener jsContextListener,
                     JSBridge.JSBridgeBuilder.ExceptionCallback exceptionCallback,
                     JsBridgeWorkQueue jsBridgeWorkQueue,
                     JSBridge.JSEngineType type,
                     JsContextDebugger contextDebugInterface) {

        this.initManager(jsContextListener, exceptionCallback, jsBridgeWorkQueue,type,contextDebugInterface);
    }

    private void initManager(JsContextListener jsContextListener,
                             JSBridge.JSBridgeBuilder.ExceptionCallback exceptionCallback,
                             JsBridgeWorkQueue jsBridgeWorkQueue,
                             JSBridge.JSEngineType type,
                             JsContextDebugger contextDebugInterface) {
        // Without a listener no InterfaceManager is built, so the method returns with every
        // manager null and inited false. Later calls then only log a warning, and destroy's null
        // checks skip each manager.
        if (jsContextListener == null) {
            return;
        }

        BaseContent baseContent = new BaseContent();

        InterfaceManager interfaceManager = new InterfaceManager(jsContextListener);

        baseContent.interfaceManager = interfaceManager;
        // build the config of the manager list
        BaseManagerConfig config = new BaseManagerConfig();
        config.baseContent = baseContent;
        config.exceptionHandler = exceptionCallback;
        config.jsBridgeWorkQueue = jsBridgeWorkQueue;
        config.contextDebugInterface = contextDebugInterface;
        config.jsEngineType = type;

        // All five managers receive the same config object, so they share one BaseContent and
        // InterfaceManager, the same work queue, the same exception callback and the same
        // debugger.
        versionCheckManager = new VersionCheckManager(config);
        jsEventManager = new JsEventManager(config);
        JsMainRegistry = new JsMainRegistry(config);
        hybridManager = new NativeHybridManager(config);
        jsHybridManager = new JsHybridManager(config);
        this.inited = true;
    }

    /**
     * add event listen
     *
     * @param event    event name
     * @param listener event listener
     */
    public void addJsEventListener(String event, JSBridge.EventListener2 listener) {
        if (checkIsInit()) {
            jsEventManager.addJsEventListener(event, listener);
        }
    }

    /**
     * The warning names initManager, the private setup step that the constructor runs.
     */
    public boolean checkIsInit() {
        if (this.inited) {
            return true;
        }
        Log.w(TAG, "please call initManager() first!");
        return false;
    }

    /**
     * Releases the event manager and both hybrid managers but leaves inited true, so the
     * delegating methods still pass checkIsInit after destroy.
     */
    public void destroy() {
        if (jsEventManager != null) {
            jsEventManager.destroy();
        }
        if (hybridManager != null) {
            hybridManager.destroy();
        }
        if (jsHybridManager != null) {
            jsHybridManager.destroy();
        }
    }

    /**
     * native invoke js async method
     *
     * @param moduleName        interface name
     * @param methodName        interface method name
     * @param params            params
     * @param naitveCallbackImpl callback
     */
    public JsResponse invokeJSAsyncMethod(String moduleName, String methodName, Object params, NaitveCallback naitveCallbackImpl) {
        if (this.checkIsInit()) {
            return jsHybridManager.invokeJSAsyncMethod(moduleName, methodName, params, naitveCallbackImpl);
        }
        // Reached only when initialization was skipped because the listener given to the
        // constructor was null.
        return JsResponse.createDefaultErrorResponse();
    }

    public JsResponse invokeJSSyncMethod(String moduleName, String methodName, Object params) {
        if (this.checkIsInit()) {
            return jsHybridManager.invokeJSSyncMethod(moduleName, methodName, params);
        }
        return JsResponse.createDefaultErrorResponse();
    }

    /**
     * set the event listener of the native
     *
     * @param eventModuleListList eventList
     */
    public void registerHandleJsEvent(List<JsEventModule> eventModuleListList) {
        if (this.checkIsInit()) {
            jsEventManager.registerHandleJsEvent(eventModuleListList);
        }
    }

    /**
     * @param jsHybridModules native interface information
     */
    public void registerHybridDic(List<JsHybridModule> jsHybridModules) {
        if (this.checkIsInit()) {
            hybridManager.registerHybridDic(jsHybridModules);
        }
    }

    /**
     * get js interface info
     */
    public void registerJsHybrid() {
        if (this.checkIsInit()) {
            // Calls the script's register function first, then has jsHybridManager request the JS
            // hybrid dictionary, so the request follows the script's registration step.
            JsMainRegistry.register();
            jsHybridManager.getJsHybridDic();
        }
    }

    /**
     * set the events which are interested the native
     *
     * @param eventsDic eventsDic
     */
    public void registerNaitveSupportEvent(Map<String, List<String>> eventsDic) {
        if (checkIsInit()) {
            jsEventManager.registerSupportedEvent(eventsDic);
        }
    }

    public void loadBusinessClass(Object bizParams) {
        if (this.checkIsInit()) {
            // A null bizParams passes null straight to main. Otherwise fastjson serializes it, so
            // a map {id=3} becomes the string {"id":3}.
            JsMainRegistry.main(bizParams == null ? null : JSON.toJSONString(bizParams));
        }
    }
}
