/*
 * Runs a tab's worker script in a JS engine and links it to native code. createJSEngine builds the
 * engine asynchronously, registers native bindings, runs the bridge script and then any worker
 * script that executeWorkerScript stored before the engine was ready; only after that is mJSEngine
 * set. triggerPHAAppear fires the phaappear and appappear events once: right away if the script
 * has run, or after it runs otherwise. Script execution and appear dispatch go through the
 * PHAGlobal handler's looper, while data sent from script through __phaAppData__ reaches the
 * listener on the main looper. release tears down the engine, the adapter API, the bridge and the
 * context.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.PHAAPIManager;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.jsengine.JSEngineManager;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 *  PHA worker class
 */
public class PHAWorker {


    /**
     * Null until the init callback in createJSEngine finishes, and null again after release; each
     * method that runs script checks it first.
     */
    private IJSEngineInstance mJSEngine;
    private PHAWorkerBridge mPHAWorkerBridge;
    /**
     * Holds a worker script when executeWorkerScript runs before the engine exists; createJSEngine
     * runs it once the engine is ready.
     */
    private String mExecutedJS;
    private IJSEngineInstance.OnJSErrorListener mJSErrorListener;
    private IPHAAppDataListener mDataListener;

    private AppContext mContext;
    /**
     * The context is kept until release, which destroys it and sets it to null. The init callback
     * treats a null context as a released worker and discards the new engine.
     */
    public PHAWorker(AppContext context, IPHAAppDataListener dataListener, IJSEngineInstance.OnJSErrorListener jsErrorListener) {
        mContext = context;
        mDataListener = dataListener;
        mJSErrorListener = jsErrorListener;
    }


    /**
     * mExecuteFinished records that a worker script has run. mHasAppear records that an appear
     * request arrived before it could be dispatched. mAppearExecuteFinished records that the
     * appear events were already sent, so they go out only once.
     */
    private boolean mExecuteFinished = false;
    private boolean mAppearExecuteFinished = false;
    private boolean mHasAppear = false;
    private WorkerJSCallback mWorkerJSCallback;

    /**
     * Runs the script at once only if the engine exists, no script has run yet and the script is
     * non-empty. Otherwise the script and callback are stored for createJSEngine to run, replacing
     * any pair stored earlier.
     */
    private void executeWorkerScriptInternal(String javaScript, WorkerJSCallback callback) {
        if (mJSEngine != null && !mExecuteFinished && !TextUtils.isEmpty(javaScript)) {
            mExecuteFinished = true;
            mJSEngine.executeJavaScript(javaScript);

            LogUtils.logd("worker exec JS!");

            // An appear request that came before the script ran is replayed here, after the script
            // and before the callback.
            if (mHasAppear && !mAppearExecuteFinished) {
                LogUtils.logd("worker exec phaappear later after exec js!");
                mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("phaappear", "", null));
                mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("appappear", "", null));
                mAppearExecuteFinished = true;
            }

            if (callback != null) {
                callback.onWorkerJSExecuteFinish();
            }
        } else {
            mExecutedJS = javaScript;
            mWorkerJSCallback = callback;
        }
    }


    /**
     * execute javascript script
     * @param js script data
     * @param callback callback when execute script
     */
    public void executeWorkerScript(final String js, final WorkerJSCallback callback) {
        // Hops onto the PHAGlobal handler's thread when called from anywhere else, so the script
        // and flags are handled on that looper.
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            executeWorkerScriptInternal(js, callback);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    executeWorkerScriptInternal(js, callback);
                }
            });
        }
    }



    /**
     * Hands the container to the context as its activity; this is ignored after release or when
     * the container is null.
     */
    public void setPHAContainer(IPHAContainer container) {
        if (mContext != null && container != null) {
            mContext.setActivity(container);
        }
    }


    /**
     * dispatch the appear events, or defer them until the worker script has run
     */
    public void triggerPHAAppear() {
        LogUtils.logd("worker triggerPHAAppear!");
        // Uses the same thread hop as executeWorkerScript, and both branches run the same logic.
        // The events are dispatched now if the script has run and they were not sent yet;
        // otherwise the request is recorded in mHasAppear.
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            if (mJSEngine != null) {
                // When the events were already sent, the else branch only sets mHasAppear. Every
                // replay path also checks mAppearExecuteFinished, so nothing is sent twice.
                if (mExecuteFinished && !mAppearExecuteFinished) {
                    LogUtils.logd("worker exec phaappear!");
                    mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("phaappear", "", null));
                    mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("appappear", "", null));
                    mAppearExecuteFinished = true;
                } else {
                    mHasAppear = true;
                }
            } else {
                mHasAppear = true;
            }
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mJSEngine != null) {
                        if (mExecuteFinished && !mAppearExecuteFinished) {
                            LogUtils.logd("worker exec phaappear!");
                            mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("phaappear", "", null));
                            mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("appappear", "", null));
                            mAppearExecuteFinished = true;
                        } else {
                            mHasAppear = true;
                        }
                    } else {
                        mHasAppear = true;
                    }
                }
            });
        }
    }



    /**
     * Static, so engine names are unique across all workers in the process: the first engine is
     * pha_tab0, the next pha_tab1, and so on.
     */
    private static final AtomicInteger mCounter = new AtomicInteger();

    /**
     * create a JS Engine Worker if not exist
     * @param callback callback when JS Engine init success or init fail
     */
    public void createJSEngine(final IJSEngineInstance.IInitCallback callback) {
        final String engineName = "pha_tab" + mCounter.getAndAdd(1);
        // The error listener below is attached to the instance returned here, while mJSEngine is
        // set only inside onSuccess.
        IJSEngineInstance jsEngine = JSEngineManager.getInstance().createJSEngine(engineName, mContext,
                new IJSEngineInstance.IInitCallback() {
                    @Override
                    public void onSuccess(final IJSEngineInstance engine) {

                        // if context destroyed, do not create engine
                        if(mContext == null && engine != null) {
                            LogUtils.loge("context has been destroyed");
                            engine.release();
                            JSEngineManager.getInstance().removeJSEngine(engine);
                            return;
                        }


                        // The same bridge object serves __pha_bridge__ and, when the new JS API is
                        // enabled, also __pha_worker_bridge__. release clears its context.
                        mPHAWorkerBridge = new PHAWorkerBridge(mContext);
                        engine.registerBinding("__pha_bridge__", mPHAWorkerBridge);
                        // register new pha worker bridge
                        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
                        if (config != null && config.enableNewJSAPI()) {
                            engine.registerBinding("__pha_worker_bridge__", mPHAWorkerBridge);
                        }




                        // The API list and the bindings are set up before any script below runs.
                        registerBindingGetAPIList(engine);
                        // register api for get phapp url
                        if (config != null && "true".equals(config.getConfig("__enable_bundle_url__", "false"))) {
                            // Runs only when the config value is exactly "true"; any other value,
                            // or a missing key that falls back to "false", skips it.
                            registerBundleUrl(engine);
                        }
                        // pha tech binding code
                        registerBindingMessageQueue(engine);

                        registerBindingPHAAppData(engine);

                        // worker init js flow
                        IPHAAssetsHandler assetsHandler = PHAGlobal.instance().assetsHandler();
                        if (assetsHandler != null) {
                            String pha = assetsHandler.getPHABridgeJSContent();
                            if (!TextUtils.isEmpty(pha)) {
                                engine.executeJavaScript(pha);
                            }
                        }


                        // exec pha worker js
                        if (!TextUtils.isEmpty(mExecutedJS)) {
                            // Runs a script that executeWorkerScript stored earlier. On this path
                            // the callback fires before any pending appear events are replayed.
                            mExecuteFinished = true;
                            engine.executeJavaScript(mExecutedJS);

                            LogUtils.logd("worker exec JS later!");

                            if (mWorkerJSCallback != null) {
                                mWorkerJSCallback.onWorkerJSExecuteFinish();
                            }

                            if (mHasAppear && !mAppearExecuteFinished) {
                                LogUtils.logd("worker exec phaappear later!");
                                engine.executeJavaScript(CommonUtils.getEventScriptString("phaappear", "", null));
                                engine.executeJavaScript(CommonUtils.getEventScriptString("appappear", "", null));
                                mAppearExecuteFinished = true;
                            }
                        }

                        // Set only after setup. Until now evaluateJavaScript, callJS and
                        // executeWorkerScript treat the worker as having no engine.
                        mJSEngine = engine;

                        if (callback != null) {
                            callback.onSuccess(engine);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // On failure mJSEngine stays null, so a stored script never runs and later
                        // evaluateJavaScript and callJS calls do nothing.
                        LogUtils.loge("js engine init fail message: " + errorMsg);
                        if (callback != null) {
                            callback.onFail(errorMsg);
                        }
                    }
                });


        if (jsEngine != null) {
            // An error is reported with the page URL when a global JS engine handler exists and
            // the context is still set. It is then passed to the listener given to the
            // constructor.
            jsEngine.setJSErrorListener(new IJSEngineInstance.OnJSErrorListener() {
                @Override
                public void onJSError(String error) {
                    IJSEngineHandler tabJSEngineHandler = PHAGlobal.instance().jsEngineHandler();
                    if (tabJSEngineHandler != null && mContext != null) {
                        tabJSEngineHandler.reportJSError(mContext.getPageUrl(), error);
                    }

                    if (mJSErrorListener != null) {
                        mJSErrorListener.onJSError(error);
                    }
                }
            });
        }
    }


    /**
     * evaluate script in worker JS Engine
     * @param script script data
     */
    public void evaluateJavaScript(String script) {
        // Does nothing before the engine is ready or after release. Unlike executeWorkerScript, it
        // neither stores the script nor changes thread.
        if (mJSEngine != null) {
            mJSEngine.executeJavaScript(script);
        }
    }



    /**
     * release worker
     */
    public void release() {
        // release js engine
        if (mJSEngine != null) {
            // The engine is released and removed from the manager first. Then the adapter's API,
            // the bridge's context and the app context are dropped, in that order.
            mJSEngine.release();
            JSEngineManager.getInstance().removeJSEngine(mJSEngine);
            mJSEngine = null;
        }

        PHAContainerAdapter containerAdapter = PHAGlobal.instance().phaContainerAdapter();
        if (containerAdapter != null && containerAdapter.getApi() != null) {
            containerAdapter.getApi().destroy();
        }


        if (mPHAWorkerBridge != null) {
            mPHAWorkerBridge.release();
        }

        if (mContext != null) {
            // Nulling the context also makes a late onSuccess from createJSEngine release its
            // engine instead of using it.
            mContext.destroy();
            mContext = null;
        }

        if (mDataListener != null) {
            mDataListener = null;
        }

        if (mJSErrorListener != null) {
            mJSErrorListener = null;
        }


        LogUtils.logd("app worker released!");

        // Only the script state is reset here; the appear flags keep their values.
        mExecutedJS = null;
        mExecuteFinished = false;
    }



    /**
     * Sends one argument to the engine's global __jsbridge__.callJS: a JSONObject as its JSON
     * text, any other value unchanged. Does nothing without an engine.
     */
    public void callJS(Object data) {
        if (mJSEngine != null) {
            ArrayList<Object> params = new ArrayList<>();

            if (data instanceof JSONObject) {
                String jsonString = ((JSONObject) data).toJSONString();
                params.add(jsonString);
            } else {
                params.add(data);
            }

            LogUtils.logd("Tab Worker callJS");
            mJSEngine.callGlobalFunction("__jsbridge__.callJS", params);
        }
    }

    public interface WorkerJSCallback {
        void onWorkerJSExecuteFinish();
    }

    public interface IPHAAppDataListener {
        void onGetData(JSONObject data);
    }

    private void registerBundleUrl(IJSEngineInstance engine) {
        if (mContext != null) {
            String pageUrl = mContext.getPageUrl();
            if (!TextUtils.isEmpty(pageUrl) && engine != null) {
                Uri uri = Uri.parse(pageUrl);
                if (uri != null) {
                    String filterUrl = uri.buildUpon().scheme("https").toString();
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("bundleUrl", filterUrl);
                    engine.registerValue(data);
                }
            }
        }
    }

    /**
     * Runs the injection code from PHAAPIManager directly in the engine rather than registering a
     * binding.
     */
    private void registerBindingGetAPIList(final IJSEngineInstance instance) {
        String apiListInjectionCode = PHAAPIManager.getAPIListInjectionCode();
        instance.executeJavaScript(apiListInjectionCode);
    }

    private void registerBindingMessageQueue(final IJSEngineInstance engine) {
        // Script calls this with a message and a callback id. Both are passed, with the context
        // and this engine, to the adapter's API, and the binding returns null at once.
        engine.registerBinding("__nativeMessageQueue__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams params) {
                final String nativeMsg = params.getString(0);
                final String callbackId = params.getString(1);
                LogUtils.loge("TAB", "PHA Worker call native " + nativeMsg);

                PHAContainerAdapter containerAdapter = PHAGlobal.instance().phaContainerAdapter();
                if (containerAdapter != null && containerAdapter.getApi() != null) {
                    containerAdapter.getApi().call(mContext, engine, nativeMsg, callbackId);
                }

                return null;
            }
        });
    }


    private void registerBindingPHAAppData(final IJSEngineInstance engine) {
        engine.registerBinding("__phaAppData__", new IBindingCallback() {
            @Override
            public Object onCallback(IParams params) {
                // Text that is not valid JSON, or not a JSON object, leaves jsonObject null,
                // because any throwable from parsing or the cast is swallowed; the listener is
                // then not called.
                String data = params.getString(0);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = (JSONObject) JSON.parse(data);
                    } catch (Throwable e) {

                    }

                    final JSONObject finalJsonObject = jsonObject;
                    // The listener runs on the main looper and is read there, so data still queued
                    // after release sets it to null is dropped.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDataListener != null && finalJsonObject != null) {
                                mDataListener.onGetData(finalJsonObject);
                            }
                        }
                    });
                }
                return null;
            }
        });
    }
}
