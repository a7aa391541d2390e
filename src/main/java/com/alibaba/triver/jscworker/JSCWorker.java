/*
 * Runs one app's JS worker on the native JavaScriptCore runtime behind the JSRuntimeBridge
 * singleton, with the app id as the key for every native call. The constructor fixes the startup
 * order. It registers the import and async callbacks, builds the JsApiHandler, and runs the global
 * prelude, v8 worker script and startup params. It then preloads the appx framework, loads plugins
 * and marks the bridge ready. The app's own worker script is imported only once bridge-ready,
 * startup params and worker id (the last two inherited fields) are all present, and at most once
 * per instance. Messages reach JS through execJsOnWorker.
 */
package com.alibaba.triver.jscworker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.common.worker.BaseWorkerImpl;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

import java.util.List;

public class JSCWorker extends BaseWorkerImpl {
    private static final String LOG_TAG = "AriverEngine:JSC_";
    private boolean mAlipayJSBridgeReady = false;
    /**
     * Set only when loadAppx gets non-empty appx content. ImportScriptsCallback reads it to skip a
     * second import of that script.
     */
    private boolean mAppxLoaded;
    /**
     * Makes the startup-param injection and app script import run at most once.
     */
    private boolean mWorkerPushed = false;
    private App mApp = null;
    private String mUserAgent;
    private String workerjs_v8;
    private JsApiHandler mJsApiHandler;

    /**
     * initJSEngine must run first. loadAppx and doImportScripts fetch the ImportScriptsCallback
     * from the bridge by app id, and that lookup would return null before registration.
     */
    public JSCWorker(App app, String userAgent) {
        RVProxy.get(RVMonitor.class).flowLog("700001", "Create JSCWorker", "JSCWorker", app != null ? app.getAppId() : "", "", null);
        mApp = app;
        mUserAgent = userAgent;
        initJSEngine();
        doInit();
        createApp();
    }

    public boolean isAppxLoaded() {
        return this.mAppxLoaded;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    App getmApp() {
        return mApp;
    }

    public String getWorkerJsv8() {
        return workerjs_v8;
    }

    public JsApiHandler getJsApiHandler() {
        return mJsApiHandler;
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    private void initJSEngine() {
        // Callbacks are registered under the app id, so a second worker for the same app id
        // replaces this worker's entries in the bridge maps.
        JSRuntimeBridge.getInstance().initJSEngine(getmApp().getAppId(), new ImportScriptsCallback(mApp, this), new AsyncJsapiCallback(this));
    }

    private void doInit() {
        mJsApiHandler = new JsApiHandler(this, getmApp().getEngineProxy().getEngineRouter());
        initWorker();
        loadAppx();
    }

    /**
     * For each plugin, the AriverGetPluginContext helper is redefined, and then the plugin's
     * worker script is imported as a plugin context. That script is found by passing the vhost and
     * "__plugins__/<pluginId>/index.worker.js" to FileUtils.combinePath. onAlipayJSBridgeReady
     * runs after the catch, so a plugin failure does not stop the ready step.
     */
    private void createApp() {
        RVLogger.e(getLogTag(), "*** Begin to load plugins if existed");
        try {
            AppModel appModel = mApp.getData(AppModel.class);
            if (appModel != null && appModel.getAppInfoModel() != null) {
                if (appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0) {
                    String vhost = appModel.getAppInfoModel().getVhost();
                    List plugins = appModel.getAppInfoModel().getPlugins();
                    for (int i = 0; i < plugins.size(); i++) {
                        String path = FileUtils.combinePath(vhost, "__plugins__/" + ((PluginModel) plugins.get(i)).getAppId() + "/index.worker.js");
                        doExecuteScript("function AriverGetPluginContext(id){return self.AFAppX.getPluginContext({pluginId:id});}", ImportScriptsCallback.APPX_WORKER_JS_URL, 0);
                        doImportScripts(true, ((PluginModel) plugins.get(i)).getAppId(), path);
                    }
                }
            }
            RVLogger.e(getLogTag(), "Load plugins success");
        } catch (Throwable th) {
            RVLogger.e(getLogTag(), "Load plugins error:", th);
        }
        onAlipayJSBridgeReady();
    }

    private void initWorker() {
        // The v8 worker script is kept in a field because handleResourceRequest prepends it to
        // every new app or plugin context.
        this.workerjs_v8 = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "workerjs_v8.js");
        doExecuteScript("var document, window, self = {}; window = self = this;", "self", 0);
        doExecuteScript(this.workerjs_v8, "v8.worker.js", 0);
        StringBuilder sb = new StringBuilder("var navigator={userAgent:'").append(getUserAgent()).append("'}, ");
        sb.append("__appxStartupParams={enablePolyfillWorker: true, apiMessageChannel:'console'};");
        doExecuteScript(sb.toString(), "appxStartupParams", 0);
    }

    private void loadAppx() {
        // The appx framework is fetched through the same loadResource path as imports, so it
        // resolves through the app's ResourceLoadPoint.
        String mainContenet = JSRuntimeBridge.getInstance().getImportScriptsCallback(getmApp().getAppId()).loadResource(ImportScriptsCallback.APPX_WORKER_JS_URL);
        if (!TextUtils.isEmpty(mainContenet)) {
            this.mAppxLoaded = true;
            try {
                // The appx version is read from the third line of the script header
                String[] split = mainContenet.substring(0, 100).split("\\r?\\n");
                setAppxVersionInWorker(split[2].substring(3));
            } catch (Throwable e) {
                RVLogger.e(getLogTag(), "doInit error", e);
            }
            // Order matters here. The appx script defines self.AFAppX, the client extend config
            // runs next, and then the AriverGetAppContext helper that calls
            // self.AFAppX.getAppContext is defined.
            doExecuteScript(mainContenet, ImportScriptsCallback.APPX_WORKER_JS_URL, 0);
            doExecuteScript(com.alibaba.triver.kit.api.utils.FileUtils.getClientExtendConfig(), "DSLWorker", 0);
            doExecuteScript("function AriverGetAppContext(){return self.AFAppX.getAppContext();}", ImportScriptsCallback.APPX_WORKER_JS_URL, 0);
            RVLogger.e(getLogTag(), "*** Successfully pre-execute https://appx/af-appx.worker.min.js");
            try {
                TriverLaunchPointer build = TriverLaunchPointer.build().setApp(this.mApp).setStage("workerAppxLoaded").setStatus(1.0d).create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(build);
                TriverLaunchPointer commitTriverLaunch = TriverLaunchPointer.build().setApp(this.mApp).setStage("workerFinish").setStatus(1.0d).create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(commitTriverLaunch);
            } catch (Exception e2) {
                RVLogger.w(getLogTag(), e2.getMessage());
            }
            if (mApp != null && mApp.getSceneParams() != null) {
                mApp.getSceneParams().putBoolean("workerAppxLoaded", true);
                return;
            }
            return;
        }
        // On failure mAppxLoaded stays false, so a later import of the appx URL is not skipped by
        // ImportScriptsCallback.invoke.
        RVLogger.e(getLogTag(), "*** Failed to pre-execute https://appx/af-appx.worker.min.js");
    }

    public void createPluginContext(String str, String str2, String str3, String str4) {
        JSRuntimeBridge.getInstance().createPluginContext(str, str2, str3, str4);
    }

    /**
     * The client extend config is placed before the app script, with ";" ending its last statement
     * so the two texts cannot merge into one expression.
     */
    public void createAppContext(String str, String str2, String str3) {
        StringBuilder sb = new StringBuilder();
        sb.append(com.alibaba.triver.kit.api.utils.FileUtils.getClientExtendConfig());
        sb.append(";");
        sb.append(str2);
        JSRuntimeBridge.getInstance().createAppContext(str, sb.toString(), str3);
    }

    @Override
    public void onAlipayJSBridgeReady() {
        RVLogger.e(getLogTag(), "onAlipayJSBridgeReady");
        mAlipayJSBridgeReady = true;
        tryToInjectStartupParamsAndPushWorker();
    }

    /**
     * Any of the four conditions can be false when the constructor calls this. Only the first call
     * that finds all of them true pushes, and the flag makes every later call a no-op.
     */
    public void tryToInjectStartupParamsAndPushWorker() {
        if (!this.mWorkerPushed && mStartupParams != null && mAlipayJSBridgeReady && mWorkerId != null) {
            mWorkerPushed = true;
            doInjectStartupParamsAndPushWorker();
        }
    }

    /**
     * Merges the startup params into the __appxStartupParams object defined in initWorker, then
     * imports the app's worker script as an app context, and only then calls setWorkerReady. In
     * debug builds the params bundle itself gains debug=framework before serialisation.
     */
    private void doInjectStartupParamsAndPushWorker() {
        RVLogger.e(getLogTag(), "doInjectStartupParamsAndPushWorker");
        long currentTimeMillis = System.currentTimeMillis();
        if (RVKernelUtils.isDebug()) {
            mStartupParams.putString("debug", "framework");
        }
        StringBuilder sb = new StringBuilder("Object.assign(__appxStartupParams, ");
        sb.append(BundleUtils.toJSONObject(this.mStartupParams).toJSONString());
        sb.append(");");
        String sb2 = sb.toString();
        RVLogger.e(getLogTag(), sb2);
        doExecuteScript(sb2, "__appxStartupParams=...", 0);
        doImportScripts(false, "", mWorkerId);
        RVLogger.e(getLogTag(), "doInjectStartupParamsAndPushWorker cost = " + (System.currentTimeMillis() - currentTimeMillis));
        setWorkerReady();
    }

    /**
     * Import failures are only logged here. A missing script is likewise only logged in
     * handleResourceRequest, so the worker still goes on to setWorkerReady.
     */
    private void doImportScripts(boolean isPlugin, String pluginId, String worderId) {
        try {
            JSRuntimeBridge.getInstance().getImportScriptsCallback(getmApp().getAppId()).handleResourceRequest(isPlugin, pluginId, worderId);
        } catch (Exception e) {
            RVLogger.e(getLogTag(), "doImportScripts uri = " + worderId + "\n", e);
        }
    }

    /**
     * The string is passed as JS source text to _invokeJS on the bridge object, so it must be a
     * valid JS expression such as serialised JSON.
     */
    public void sendMessageToWorker(String str) {
        JSRuntimeBridge.getInstance().execJsOnWorker(getmApp().getAppId(), "", "", str);
    }

    public void executeScript(String str, String str2, int i) {
        doExecuteScript(str, str2, i);
    }

    /**
     * Runs str in the app's context via initAppFramework with no extra objects. Only the script
     * text reaches native code.
     */
    private void doExecuteScript(String str, String str2, int i) {
        JSRuntimeBridge.getInstance().initAppFramework(getmApp().getAppId(), str, str2, null);
    }

    public void doExecuteScriptImmediate(String str) {
        JSRuntimeBridge.getInstance().initAppFrameworkImmediate(getmApp().getAppId(), str, "doExecuteScriptImmediate", null);
    }

    public void terminate() {
        JSRuntimeBridge.getInstance().destroyAppContext(getmApp().getAppId());
    }

    /**
     * Base-class cleanup runs first, then the native context for this app id is destroyed.
     */
    public void destroy() {
        super.destroy();
        terminate();
    }

    @Override
    public void sendMessageToWorker(String str, String str2, String str3, SendToWorkerCallback sendToWorkerCallback) {
        sendMessageToWorker(str3);
        sendPushCallBack(str, str2, sendToWorkerCallback);
    }

    @Override
    public void postMessage(String str, SendToWorkerCallback sendToWorkerCallback) {
        sendMessageToWorker(null, null, str, sendToWorkerCallback);
    }
}
