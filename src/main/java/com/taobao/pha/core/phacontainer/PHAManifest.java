/*
 * Loads a page manifest on a background thread, turns it into a PHAContainerModel, and hands it to
 * the main thread. The manifest comes from one of four places: a prefetch manifest, a configured
 * preset, a network fetch, or a string passed to setup. Once the manifest is in, it creates a
 * PHAWorker JS engine and obtains the worker script from inline source, an offline resource, the
 * adapter's worker handler or the network. The script runs only when a worker and a container both
 * exist; until then it waits in a field. Manifests, scripts and app data are buffered the same way
 * until their consumer registers, so producers and consumers may arrive in either order.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.appmonitor.IAppMonitor;
import anet.channel.statist.AlarmObject;
import anet.channel.thread.ThreadPoolExecutorFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.manifest_cache.ManifestCacheManager;
import com.taobao.pha.core.offlineresource.OfflineResourceManager;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Each instance serves one URI and one container. Its public timing and error fields are written
 * as loading moves forward, so callers can read them afterwards.
 */
public class PHAManifest {
    static String TAG = "PHAManifest";

    /**
     * from cache
     */
    private boolean mIsFromCache;

    // data
    private boolean mHasLoadedManifest;
    /**
     * Holds the parsed model until a manifest callback registers. After that handoff it is
     * cleared, unless the instance came from cache.
     */
    private PHAContainerModel mPHAContainerModel;
    /**
     * Copied from the model's packageResources in onManifestCallback, but only when that value is
     * a JSONObject.
     */
    private JSONObject mPackageResources;
    /**
     * Worker script waiting for mWorkerJSCallback when it was not executed here. A non-cache
     * consumer gets it once, because reading it clears it.
     */
    private String mWorkerJS;
    /**
     * Script waiting for both mWorker and mPHAContainer to exist. executeWorkerScript clears it
     * when it runs, and createPHAWorker and setPHAContainer retry it.
     */
    private String mWorkerJSForExec;
    /**
     * App data that arrives from the worker before any listener is set. It is handed over and
     * cleared in setPHADataCallbackInternal.
     */
    private JSONObject mData;

    // callback
    private IManifestDataCallback mManifestCallback;
    private IDataCallback mWorkerJSCallback;
    private PHAWorker.IPHAAppDataListener mAppDataListener;

    /**
     * When set, init registers callbacks on this other instance and reuses its manifest and worker
     * script instead of loading its own.
     */
    private PHAManifest mPrefetchManifest;

    private PHAWorker mWorker;
    private IPHAContainer mPHAContainer;
    private long mCreateTime;
    /**
     * One-shot guard for fetchAppWorkerJS. It is set before any download starts, so a second call
     * returns at once even if the first is still running.
     */
    private volatile boolean hasLoadedWorkerJS = false;
    /**
     * Ensures the worker script runs at most once per instance, whichever caller supplies it
     * first.
     */
    private boolean hasExecWorkerJS = false;
    private String containerType;
    /**
     * Records an onResume that happened before the worker existed, so createPHAWorker can replay
     * the appear event.
     */
    private boolean hasResumed;
    private int navigationBarHeight;
    /**
     * Main-thread handler. Manifest delivery, worker-script delivery and engine-failure handling
     * are all posted through it.
     */
    private final Handler mainHandler;

    /**
     * Set inside the page loop in init, so it reflects the last page that was processed.
     */
    public boolean isWebViewTemplate = false;

    public boolean isOfflineResourceConfigured = false;
    /**
     * Stays -1 while no error is recorded. 1 means the manifest download was empty, 2 means JSON
     * parsing failed, 3 means the worker download failed, 4 means the JS engine failed to start,
     * and 5 means model conversion threw. A later error overwrites an earlier one.
     */
    public int errorCode = -1;

    /**
     * createWorkerStart and createWorkerEnd use SystemClock.elapsedRealtime. The manifest and
     * download timestamps use uptimeMillis, so the two groups should not be subtracted from each
     * other.
     */
    public long createWorkerStart;
    public long createWorkerEnd;

    /**
     * Manifest timings in uptimeMillis. For preset and prefetch paths, manifestFinishedLoad and
     * manifestParseStart are set to the same instant.
     */
    public long manifestStartLoad;
    public long manifestFinishedLoad;
    public long manifestParseStart;
    public long manifestParseEnd;
    public String errorMSG;

    /**
     * cache manifest type
     * 0 - default
     * 1 - taken from the prefetch manifest
     * 2 - fromCacheOnly
     */
    public int manifestCacheType = 0;

    /**
     * worker prefetch type
     * -1: default
     * 0: remote request
     * 1: worker handler
     * 2: offline resource
     * 3: prefetch manifest
     * 4: inline source
     */
    public int workerPrefetchType = -1;
    /**
     * Worker download window. workerDownloadEnd is written even when no URL or source was present,
     * and workerDownloadStart stays unset in that case.
     */
    public long workerDownloadStart;
    public long workerDownloadEnd;

    /**
     * Passed into the worker's AppContext. It is inherited from the prefetch manifest when one
     * exists, and read from tab config otherwise.
     */
    private volatile boolean mDisableNativeStatistic = false;

    /**
     * enableCreateWorkerEarly=true: create worker when manifest load finished
     * enableCreateWorkerEarly=false: pass the worker js to the worker js callback instead of executing it here
     */
    private volatile boolean enableCreateWorkerEarly = true;

    // manifest expire time
    private double manifestExpiredTime = 600d;

    /**
     * Engine-failure message kept when no container was attached yet. setPHAContainer later uses
     * it to downgrade.
     */
    private String mEngineInitFailMessage;
    private final Uri mUri;

    public String getContainerType() {
        return containerType;
    }

    public boolean isDisableNativeStatistic() {
        return mDisableNativeStatistic;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }


    public boolean isEnableCreateWorkerEarly() {
        return enableCreateWorkerEarly;
    }

    public Uri getUri() {
        return mUri;
    }

    /**
     * Created only for non-cache manifests whose dataPrefetch is a JSONArray, and only while data
     * prefetching is enabled.
     */
    public PHADataPrefetch dataPrefetch;

    /**
     * Starts no loading; nothing happens until setup is called with a manifest string.
     */
    public PHAManifest(Handler mainHandler, Uri uri) {
        containerType = "generic";
        this.mainHandler = mainHandler;
        mUri = uri;

    }


    /**
     * Loads through the prefetch manifest. It passes isPrefetch false, so this instance creates
     * its own worker.
     */
    public PHAManifest(Uri uri, String manifestPreset, PHAManifest prefetchManifest, Handler mainHandler) {
        this.mainHandler = mainHandler;
        mPrefetchManifest = prefetchManifest;
        mUri = uri;

        this.containerType = "generic";
        init(uri, null, manifestPreset, false);
    }

    /**
     * isFromCache is also passed to init as isPrefetch. That suppresses worker creation, and
     * worker fetching happens only when the manifest opts into worker prefetch.
     */
    public PHAManifest(final Uri uri, String manifestPreset, boolean isFromCache, Handler mainHandler, boolean
            fromCacheOnly) {
        this.mainHandler = mainHandler;
        mIsFromCache = isFromCache;
        mUri = uri;
        if (fromCacheOnly) {
            manifestCacheType = 2;
        }
        containerType = "generic";
        init(uri, null, manifestPreset, isFromCache);
    }

    /**
     * miniapp type
     */
    public PHAManifest(Handler mainHandler, int navigationBarHeight, final Uri uri) {
        // Does not call init. The config lookups that init makes for generic containers are
        // therefore made here instead.
        this.containerType = "miniapp";
        this.mainHandler = mainHandler;
        mUri = uri;
        this.navigationBarHeight = navigationBarHeight;

        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (tabContainerConfig != null) {
            enableCreateWorkerEarly = "true".equals(tabContainerConfig.getConfig("enable_worker_create_early", "true")
            );
            mDisableNativeStatistic = tabContainerConfig.disableNativeStatistic(uri);
        }
    }

    /**
     * Does all loading on a scheduled background task. Results come back to the main thread
     * through mainHandler or the prefetch manifest's setters. The isPrefetch flag stops worker
     * creation and limits worker fetching to manifests with worker.prefetch set.
     */
    private void init(final Uri uri, final String manifestResult, final String manifestPreset, final boolean
            isPrefetch) {
        // With a null URI no task is submitted, and no manifest callback ever fires.
        if (uri == null) {
            return;
        }

        // Miniapp instances already read these settings in their constructor, so they are skipped
        // here.
        if (!"miniapp".equals(containerType)) {
            // if manifest prefetch enabled
            if (mPrefetchManifest != null) {
                // inherit config from the prefetch manifest
                enableCreateWorkerEarly = mPrefetchManifest.isEnableCreateWorkerEarly();
                // Copying these from the prefetch manifest keeps the two instances consistent,
                // since that manifest's worker script may be reused by this one.
                mDisableNativeStatistic = mPrefetchManifest.isDisableNativeStatistic();
            } else {
                // use dynamic config
                ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                if (tabContainerConfig != null) {
                    enableCreateWorkerEarly = "true".equals(tabContainerConfig.getConfig("enable_worker_create_early",
                            "true"));
                    mDisableNativeStatistic = tabContainerConfig.disableNativeStatistic(uri);
                }
            }
        }

        // Manifest download and parsing run off the main thread. Every consumer callback is
        // marshalled back to the main thread.
        ThreadPoolExecutorFactory.submitScheduledTask(new Runnable() {
            @Override
            public void run() {
                manifestStartLoad = SystemClock.uptimeMillis();

                // Prefetch branch: nothing is fetched here. Both results arrive through callbacks
                // that the prefetch manifest fires immediately if it already has the data, or
                // later once it loads.
                if (mPrefetchManifest != null) {
                    boolean enableWorkerPrefetch = true;
                    ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                    if (tabContainerConfig != null) {
                        enableWorkerPrefetch = tabContainerConfig.enableWorkerPrefetch();
                    }
                    // 从prefetch的中获取
                    manifestFinishedLoad = manifestParseStart = SystemClock.uptimeMillis();
                    final boolean finalEnableWorkerPrefetch = enableWorkerPrefetch;
                    // setManifestCallback posts this registration to the main thread because the
                    // current thread is a worker thread.
                    mPrefetchManifest.setManifestCallback(new IManifestDataCallback() {
                        @Override
                        public void onManifestDataCallback(final PHAContainerModel manifest) {
                            // Type 1 marks a manifest that was taken over from the prefetch
                            // manifest.
                            manifestCacheType = 1;
                            manifestParseEnd = SystemClock.uptimeMillis();
                            onManifestCallback(uri, manifest);
                            // Unlike the direct branch, this path creates the worker without
                            // checking isPrefetch.
                            if (enableCreateWorkerEarly) {
                                createPHAWorker(uri);
                            }
                            if (manifest != null && manifest.worker != null) {
                                // When worker prefetch is on and the manifest opts in, the script
                                // comes through the setWorkerJSCallback registered below. Fetching
                                // it again here would be redundant.
                                if (manifest.worker.prefetch && finalEnableWorkerPrefetch) {
                                    // let prefetch worker take effect only
                                    return;
                                }

                                // Fetching the script runs off the main thread because it may do
                                // network or disk I/O.
                                ThreadPoolExecutorFactory.submitScheduledTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchAppWorkerJS(manifest);
                                    }
                                });

                            }
                        }
                    });

                    workerDownloadStart = SystemClock.uptimeMillis();
                    if (finalEnableWorkerPrefetch) {
                        // The prefetch manifest hands over either its buffered mWorkerJSForExec
                        // (when it came from cache) or its mWorkerJS. Otherwise it stores this
                        // callback for later.
                        mPrefetchManifest.setWorkerJSCallback(new IDataCallback() {
                            @Override
                            public void onDataCallback(String workerJs) {
                                workerPrefetchType = 3;
                                if (enableCreateWorkerEarly) {
                                    // If the worker or container is not ready yet, the script is
                                    // kept in mWorkerJSForExec. createPHAWorker or setPHAContainer
                                    // retries it.
                                    if (!executeWorkerScript(workerJs, null)) {
                                        mWorkerJSForExec = workerJs;
                                    }
                                } else {
                                    onWorkerJSCallback(workerJs);
                                }
                            }
                        });
                    }
                } else {
                    // Direct branch: build a JSON manifest, convert it to a model, deliver it,
                    // then fetch the worker script.
                    JSONObject resultJObj = null;
                    PHAContainerModel model = null;
                    boolean isCache = false;
                    // support no field manifest
                    if (manifestPreset != null) {
                        // With no tab config, resultJObj stays null and the preset falls back to
                        // an empty object holding a single synthesized page.
                        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                        if (tabContainerConfig != null) {
                            // The config string is a JSON object keyed by preset name. For
                            // example, with presets {"a":{"worker":{...}}} and manifestPreset "a",
                            // resultJObj becomes the inner object.
                            String manifestPresets = tabContainerConfig.manifestPresets();
                            manifestFinishedLoad = manifestParseStart = SystemClock.uptimeMillis();
                            JSONObject jsonObject;
                            try {
                                jsonObject = JSON.parseObject(manifestPresets);
                            } catch (Throwable ignore) {
                                // Malformed preset JSON is treated like an empty preset table
                                // rather than an error.
                                jsonObject = new JSONObject();
                            }
                            if (jsonObject != null) {
                                resultJObj = jsonObject.getJSONObject(manifestPreset);
                            }
                        }

                        if (resultJObj == null) {
                            resultJObj = new JSONObject();
                        }

                        if (!resultJObj.containsKey("pages")) {
                            JSONObject pageJObj = new JSONObject();
                            pageJObj.put("path", uri.toString());
                            pageJObj.put("manifest_preset", true);
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.add(pageJObj);
                            resultJObj.put("pages", jsonArray);
                        }

                    } else {
                        String result;
                        if (manifestResult == null) {
                            // Only fetched manifests set isCache. This makes them candidates for
                            // ManifestCacheManager, while strings supplied through setup are never
                            // cached.
                            result = PHAManifestManager.fetchManifest(uri);
                            isCache = true;
                        } else {
                            result = manifestResult;
                        }

                        manifestFinishedLoad = manifestParseStart = SystemClock.uptimeMillis();
                        // Empty or null content is recorded as a download failure (code 1).
                        // Unparseable content is recorded as code 2. In both cases resultJObj
                        // stays null.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                resultJObj = JSON.parseObject(result);
                            } catch (Throwable t) {
                                Log.e("pha_android", "new manifest parse manifest error!");
                                errorCode = 2;
                                errorMSG = "manifest parse error";
                            }
                        } else {
                            errorCode = 1;
                            errorMSG = "manifest download fail";
                        }
                    }


                    if (resultJObj != null) {
                        try {
                            // Conversion happens even for the synthesized preset object. Any
                            // exception here leaves model null and sets code 5.
                            model = JSON.toJavaObject(resultJObj, PHAContainerModel.class);
                            manifestParseEnd = SystemClock.uptimeMillis();
                            if (model != null && model.pages != null && model.pages.size() > 0) {
                                for (PHAContainerModel.Page page : model.pages) {
                                    // Each page has its layout index computed against the
                                    // manifest's offline resource list and the requested URI.
                                    PHAContainerModel.setUpLayoutIndex(model, page, model.offlineResources, uri);
                                    isWebViewTemplate = page.html != null;
                                    // Computed from the manifest rather than the page, so every
                                    // iteration sets the same value.
                                    isOfflineResourceConfigured = model.offlineResources != null && model.offlineResources
                                            .size() > 0;
                                }
                            }

                        } catch (Throwable t) {
                            Log.e(TAG, "Manifest parsing exception. " + t.toString());
                            errorCode = 5;
                            errorMSG = "Manifest parsing exception. ";
                        }
                    }

                    // callback run on mainThread
                    final PHAContainerModel finalPHAContainerModel = model;
                    // Posted even when model is null, so consumers are told about failure by
                    // receiving a null model.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onManifestCallback(uri, finalPHAContainerModel);
                            // Prefetch and cache instances do not create a worker. The consuming
                            // instance creates one when it takes over this manifest.
                            if (!isPrefetch && enableCreateWorkerEarly) {
                                createPHAWorker(uri);
                            }

                        }
                    });

                    if (model != null) {
                        // Only fetched manifests are cached, and never for hosts that are IP
                        // literals.
                        if (!CommonUtils.isIP(uri.getHost()) && isCache) {
                            ManifestCacheManager.getInstance().putItem(uri, resultJObj, 1);
                        }

                        if (!isPrefetch) {
                            fetchAppWorkerJS(model);
                        } else {
                            ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                            boolean enableWorkerPrefetch = tabContainerConfig != null ?
                                    tabContainerConfig.enableWorkerPrefetch() : true;
                            // Worker prefetch defaults to enabled when there is no tab config. The
                            // manifest must still set worker.prefetch.
                            if (enableWorkerPrefetch && model.worker != null && model.worker.prefetch) {
                                fetchAppWorkerJS(model);
                            }
                        }
                    }
                }


            }
        });
    }

    /**
     * A second call does nothing while mWorker is set, so the prefetch and direct paths can both
     * call it safely. It wires the container and any buffered script into the new worker.
     */
    private void createPHAWorker(final Uri uri) {
        if (uri != null && mWorker == null && !TextUtils.isEmpty(uri.toString())) {
            createWorkerStart = SystemClock.elapsedRealtime();
            mWorker = new PHAWorker(new AppContext(null, uri.toString(), mDisableNativeStatistic, containerType,
                    navigationBarHeight),
                    new PHAWorker.IPHAAppDataListener() {
                        @Override
                        public void onGetData(JSONObject data) {
                            if (mAppDataListener != null) {
                                mAppDataListener.onGetData(data);
                            } else {
                                mData = data;
                            }
                        }
                    }, new IJSEngineInstance.OnJSErrorListener() {
                @Override
                public void onJSError(String msg) {
                    LogUtils.loge("js execute error " + msg);
                }
            }
            );
            mWorker.createJSEngine(new IJSEngineInstance.IInitCallback() {
                @Override
                public void onSuccess(IJSEngineInstance jsEngineInstance) {
                    createWorkerEnd = SystemClock.elapsedRealtime();
                }

                @Override
                public void onFail(final String message) {
                    try {
                        LogUtils.loge("js engine init fail message: " + message);

                        // Failure handling moves to the main thread. With a container present it
                        // downgrades at once with reason 3. Otherwise the message is kept, and
                        // setPHAContainer downgrades with reason 1.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mPHAContainer != null) {
                                    Uri pageUri = mPHAContainer.getPageUri();
                                    mPHAContainer.downgrade(mPHAContainer.getContext(), pageUri == null ? "" : pageUri
                                            .toString(), false, 3);
                                } else {
                                    mEngineInitFailMessage = message;
                                }

                                errorCode = 4;
                                errorMSG = message;
                            }
                        });
                    } catch (Throwable t) {
                    }
                }
            });

            if (mPHAContainer != null) {
                mWorker.setPHAContainer(mPHAContainer);
            }

            // Runs a script that arrived before the worker existed. If the container is still
            // missing it stays buffered.
            executeWorkerScript(mWorkerJSForExec, null);

            // Replays an onResume that came in before the worker was created.
            if (hasResumed) {
                mWorker.triggerPHAAppear();
            }
        }
    }

    //load app worker
    private synchronized void fetchAppWorkerJS(final PHAContainerModel model) {
        // Synchronized, and marked as loaded before any I/O, so concurrent or repeated calls fetch
        // at most once. A null model or a missing worker config leaves the flag clear.
        if (!hasLoadedWorkerJS && model != null && model.worker != null) {
            LogUtils.logd("fetch worker js!");
            hasLoadedWorkerJS = true;
            String workerJs = "";
            // Priority: inline source (type 4), then an offline resource if the URL matches a
            // rule, then the worker handler or network through getWorkerJS.
            if (!TextUtils.isEmpty(model.worker.source)) {
                workerDownloadStart = SystemClock.uptimeMillis();
                workerJs = model.worker.source;
                workerPrefetchType = 4;
            } else if (!TextUtils.isEmpty(model.worker.url)) {
                workerDownloadStart = SystemClock.uptimeMillis();


                try {
                    List<Pattern> rules = null;
                    if (model.offlineResources != null) {
                        // Rules are built only when the manifest lists offline resources. Without
                        // rules, the offline cache is skipped entirely.
                        rules = new ArrayList<Pattern>();
                        for (String rule : model.offlineResources) {
                            addOfflineRule(rule, rules);
                        }
                    }

                    Uri url = Uri.parse(model.worker.url);
                    if (rules != null && OfflineResourceManager.getInstance().hitTest(url, rules)) {

                        workerJs = OfflineResourceManager.getInstance().getResource(url, null, null);
                        workerPrefetchType = 2;
                        // On an offline cache miss the script is downloaded and saved. getWorkerJS
                        // then overwrites workerPrefetchType 2 with 1 or 0.
                        if (TextUtils.isEmpty(workerJs)) {
                            workerJs = getWorkerJS(model.worker.url);
                            OfflineResourceManager.getInstance().saveResource(url, workerJs);
                            LogUtils.logd("save worker js to cache!");
                        } else {
                            LogUtils.logd("read worker js form cache!");
                        }
                    }
                } catch (Throwable t) {
                    // Offline errors are only logged. The empty workerJs then triggers the direct
                    // fetch below.
                    LogUtils.logd("get offline error : " + t.getMessage());
                }

                // Also covers URLs that matched no offline rule.
                if (TextUtils.isEmpty(workerJs)) {
                    workerJs = getWorkerJS(model.worker.url);
                }
            }
            workerDownloadEnd = SystemClock.uptimeMillis();

            final String finalWorkerJS = workerJs;
            // Executing or delivering the script must happen on the main thread, where container
            // and callback registration also take place.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cache instances try to execute even when early creation is off. If execution
                    // is deferred, they also hand the script to a callback that is already
                    // registered.
                    if (enableCreateWorkerEarly || mIsFromCache) {
                        if (!executeWorkerScript(finalWorkerJS, null)) {
                            mWorkerJSForExec = finalWorkerJS;
                            if (mIsFromCache && mWorkerJSCallback != null) {
                                mWorkerJSCallback.onDataCallback(finalWorkerJS);
                            }
                        }
                    } else {
                        onWorkerJSCallback(finalWorkerJS);
                    }
                }
            });

            // Reports loadAppWorker through the global logger, with the page URL when a container
            // is attached.
            IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
            if (loggerHandler != null) {
                JSONObject jo = new JSONObject();
                if (mPHAContainer != null) {
                    Uri uri = mPHAContainer.getPageUri();
                    if (uri != null) {
                        jo.put("url", uri.toString());
                    }
                }
                loggerHandler.reportAlarmSuccess("PHA", "loadAppWorker", jo.toJSONString());
            }
        }
    }

    /**
     * Compiles one offline URL pattern into rules. Patterns shorter than three characters are
     * ignored, and patterns that fail to compile raise an AppMonitor alarm instead of throwing.
     */
    private void addOfflineRule(String url, List<Pattern> rules) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (null != url) {
            if (url.length() < 3) {
                LogUtils.logw("Rule ignored due to less than 3 chars: " + url);
                return;
            }
            try {
                rules.add(Pattern.compile(url));
            } catch (Throwable t) {
                LogUtils.logw("Rule compile with error: " + url);
                IAppMonitor appMonitor = AppMonitor.getInstance();
                if (appMonitor != null) {
                    AlarmObject alarm = new AlarmObject();
                    alarm.module = "PHA";
                    alarm.modulePoint = "Parse offline resource rule failed";
                    alarm.errorMsg = "Original rule: " + url;

                    // track
                    appMonitor.commitAlarm(alarm);
                }
            }

        }
    }

    /**
     * Asks the adapter's worker handler first (type 1) and falls back to a network request (type
     * 0). Without an adapter or worker handler it returns "" and makes no request at all.
     */
    private String getWorkerJS(String workerUrl) {
        String workerJs = "";
        if (PHAGlobal.instance().adapter() != null && PHAGlobal.instance().adapter().getWorkerHandler() != null) {
            workerJs = PHAGlobal.instance().adapter().getWorkerHandler().getWorkerJs(workerUrl);
            if (TextUtils.isEmpty(workerJs)) {
                workerJs = NetworkUtils.requestRemote(workerUrl, null);
                workerPrefetchType = 0;
                if (TextUtils.isEmpty(workerJs)) {
                    errorCode = 3;
                    errorMSG = "worker download fail";
                    LogUtils.logd("worker download fail");
                }
            } else {
                workerPrefetchType = 1;
            }
        }
        return workerJs;
    }

    /**
     * Does nothing until createPHAWorker has run.
     */
    public void evaluateJavaScript(String script) {
        if (mWorker != null) {
            mWorker.evaluateJavaScript(script);
        }
    }

    public void callJS(Object param) {
        if (mWorker != null) {
            mWorker.callJS(param);
        }
    }

    /**
     * Null is ignored. An engine failure recorded earlier triggers a downgrade with reason 1, and
     * a worker that already exists gets the container plus any buffered script.
     */
    public void setPHAContainer(IPHAContainer container) {
        if (container != null) {
            this.mPHAContainer = container;

            if (!TextUtils.isEmpty(mEngineInitFailMessage)) {
                try {
                    Uri uri = mPHAContainer.getPageUri();
                    mPHAContainer.downgrade(mPHAContainer.getContext(), uri == null ? "" : uri.toString(), false, 1);
                } catch (Throwable ignored) {
                }
            }

            if (mWorker != null) {
                mWorker.setPHAContainer(container);
                executeWorkerScript(mWorkerJSForExec, null);
            }
        }
    }

    /**
     * Runs the script only when it has not run yet, the worker and container exist, and the script
     * is non-empty. It returns true if this or any earlier call executed a script, so callers
     * buffer the script only on false. An AbstractPHAContainer's own callback replaces the
     * callback passed in.
     */
    public boolean executeWorkerScript(String workerJs, PHAWorker.WorkerJSCallback callback) {

        LogUtils.logd("exec worker js in pha manifest PRE!");
        if (!hasExecWorkerJS && mWorker != null && mPHAContainer != null && !TextUtils.isEmpty(workerJs)) {
            LogUtils.logd("exec worker js in pha manifest!");
            hasExecWorkerJS = true;
            // Clearing the buffer stops createPHAWorker and setPHAContainer from trying it again.
            mWorkerJSForExec = null;
            if (mPHAContainer instanceof AbstractPHAContainer) {
                mWorker.executeWorkerScript(workerJs, ((AbstractPHAContainer) mPHAContainer).getPHAWorkerJSCallback());
            } else {
                mWorker.executeWorkerScript(workerJs, callback);
            }
        }
        return hasExecWorkerJS;
    }


    /**
     * If the worker does not exist yet, the appear event is deferred to createPHAWorker.
     */
    public void onResume() {
        if (mWorker != null) {
            mWorker.triggerPHAAppear();
        } else {
            hasResumed = true;
        }
    }

    /**
     * Defaults to enabled when the config key is absent. Without any tab config it is disabled.
     */
    public boolean isDataPrefetchEnabled() {
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        return tabContainerConfig != null && "true".equals(tabContainerConfig.getConfig(
                "enable_data_prefetches", "true"));
    }


    /**
     * Registration is moved to the main thread, so it cannot race the main-thread posts that
     * deliver the script.
     */
    public void setWorkerJSCallback(final IDataCallback workerJSCallback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setWorkerJSCallbackInternal(workerJSCallback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setWorkerJSCallbackInternal(workerJSCallback);
                }
            });
        }
    }

    /**
     * Cache instances hand over mWorkerJSForExec without clearing it. Others hand over mWorkerJS
     * once and clear it. With nothing buffered, the callback is stored for onWorkerJSCallback.
     */
    private void setWorkerJSCallbackInternal(IDataCallback mWorkerJSCallback) {
        String workerJS;
        if (mIsFromCache) {
            workerJS = mWorkerJSForExec;
        } else {
            workerJS = mWorkerJS;
            mWorkerJS = null;
        }

        if (!TextUtils.isEmpty(workerJS)) {
            if (mWorkerJSCallback != null) {
                mWorkerJSCallback.onDataCallback(workerJS);
            }
        } else {
            this.mWorkerJSCallback = mWorkerJSCallback;
        }
    }

    /**
     * Delivers the script straight to the callback, or buffers it in mWorkerJS until
     * setWorkerJSCallback.
     */
    public void onWorkerJSCallback(String workerJS) {
        LogUtils.logd("on worker js callback!");
        if (mWorkerJSCallback != null) {
            mWorkerJSCallback.onDataCallback(workerJS);
        } else {
            mWorkerJS = workerJS;
        }
    }

    /**
     * Cache instances always keep the model and mark it loaded, so later registrations still
     * receive it. They also take the manifest expiry from config. Other instances buffer the model
     * only when no callback is waiting.
     */
    public void onManifestCallback(Uri uri, PHAContainerModel pHAContainerModel) {
        mCreateTime = SystemClock.uptimeMillis();
        if (mIsFromCache) {
            mPHAContainerModel = pHAContainerModel;
            mHasLoadedManifest = true;
            ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
            if (tabContainerConfig != null) {
                manifestExpiredTime = tabContainerConfig.manifestExpireTime();
            }
        }

        if (mManifestCallback != null) {
            mManifestCallback.onManifestDataCallback(pHAContainerModel);
        } else {
            mPHAContainerModel = pHAContainerModel;
            mHasLoadedManifest = true;
        }

        if (pHAContainerModel != null) {
            if (pHAContainerModel.packageResources instanceof JSONObject) {
                mPackageResources = (JSONObject) pHAContainerModel.packageResources;
            }
        }

        // Data prefetch starts only for live, non-cache manifests.
        if (isDataPrefetchEnabled() && !mIsFromCache && pHAContainerModel != null && pHAContainerModel
                .dataPrefetch instanceof JSONArray) {
            dataPrefetch = new PHADataPrefetch(uri, (JSONArray) pHAContainerModel.dataPrefetch);
        }
    }

    /**
     * Returns null both when the manifest had no package resources and when the key is absent.
     */
    public String getMatchedPackageResourceValue(String packageResourceKey) {
        if (mPackageResources == null) {
            return null;
        }

        if (mPackageResources.containsKey(packageResourceKey)) {
            return mPackageResources.getString(packageResourceKey);
        } else {
            return null;
        }
    }

    /**
     * Loads from the given manifest string. With a null string it fetches from uri instead,
     * because init treats a null manifestResult as a request to download.
     */
    public void setup(Uri uri, String manifest) {
        init(uri, manifest, null, false);
    }

    /**
     * Registration is moved to the main thread, matching where onManifestCallback runs in the
     * direct path.
     */
    public void setManifestCallback(final IManifestDataCallback manifestCallback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setManifestCallbackInternal(manifestCallback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setManifestCallbackInternal(manifestCallback);
                }
            });
        }
    }


    /**
     * If the manifest has not arrived, the callback is stored. Otherwise it is called at once,
     * possibly with a null model if loading failed, and the model is released unless this instance
     * came from cache.
     */
    private void setManifestCallbackInternal(IManifestDataCallback mManifestCallback) {
        if (!mHasLoadedManifest && mPHAContainerModel == null) {
            this.mManifestCallback = mManifestCallback;
        } else {
            if (mManifestCallback != null) {
                mManifestCallback.onManifestDataCallback(mPHAContainerModel);
                if (!mIsFromCache) {
                    mPHAContainerModel = null;
                }
            }
        }
    }

    public static interface IManifestDataCallback {
        public abstract void onManifestDataCallback(PHAContainerModel pHAContainerModel);
    }

    public static interface IDataCallback {
        public abstract void onDataCallback(String str);
    }


    /**
     * Runs on the main thread like the other registrations, so it cannot race buffering in mData.
     */
    public void setPHADataCallback(final PHAWorker.IPHAAppDataListener appDataListener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setPHADataCallbackInternal(appDataListener);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPHADataCallbackInternal(appDataListener);
                }
            });
        }
    }

    /**
     * Buffered data is delivered once and cleared. With no data yet, the listener is stored for
     * the worker's onGetData.
     */
    private void setPHADataCallbackInternal(PHAWorker.IPHAAppDataListener mAppDataListener) {
        if (mData != null) {
            if (mAppDataListener != null) {
                mAppDataListener.onGetData(mData);
                // clear data
                mData = null;
            }
        } else {
            this.mAppDataListener = mAppDataListener;
        }
    }


    /**
     * Drops consumer references and releases the worker. Results that arrive later are only
     * buffered, because no callback remains to receive them.
     */
    public void onDestroy() {
        // step1: 移除数据回调
        mAppDataListener = null;

        // step2: 销毁PHAWorker
        if (mWorker != null) {
            mWorker.release();
        }


        // step3: 销毁其它的引用
        mManifestCallback = null;
        mWorkerJSCallback = null;
        mPHAContainer = null;
        // Clearing the container means a later engine failure stores its message instead of
        // downgrading.
        dataPrefetch = null;

        LogUtils.logd("pha manifest destroy");
    }

}
