/*
 * Resolves a graph file for the configured graph type, then creates or reuses a camera-link engine
 * and initializes it with that graph. call checks the EngineConfig and optional ProgressCallback.
 * Unless BuildConfig.IS_PLAYGROUND_ENV is set, it asks WalleGraphManager for a graph path. When
 * that is off, or the returned file does not exist, it falls back to a cached file or a copied
 * bundled asset named by fetchGraphInfoByType. The chosen path goes into mGraphLocalPath, which
 * initAREngine needs, so call must run first. initAREngine builds one JSONObject used for both
 * engine creation and initEngine.
 */
package com.taobao.android.artry.engine.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.BuildConfig;
import com.taobao.android.artry.common.ProgressCallback;
import com.taobao.android.artry.constants.ARType;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.engine.EngineConfig;
import com.taobao.android.artry.engine.EngineManager;
import com.taobao.android.artry.engine.GraphType;
import com.taobao.android.artry.engine.IEngine;
import com.taobao.android.artry.engine.bean.ModelConfig;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.log.ARTryDimension;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.android.artry.log.ExceptionLog;
import com.taobao.android.artry.resource.ResourceManager;
import com.taobao.android.artry.thread.MainThreadHandler;
import com.taobao.android.artry.utils.FileUtils;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.manager.WalleGraphManager;
import com.taobao.cameralink.resource.DefaultResourceManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 引擎创建&引擎初始化，主要任务包括：
 * 1、创建ARTryCameraLinkEngine
 * 2、拉取引擎、模型asset资源并缓存到本地
 * 3、初始化引擎
 */
public class InitAREngineTask {

    /**
     * 全局上下文
     */
    private @SuppressLint("StaticFieldLeak")
    Context mContext;

    /**
     * 初始化完成后会将引擎动态赋值给该成员变量
     */
    public IEngine mResult;

    /**
     * 引擎配置文件
     */
    private EngineConfig mEngineConfig;

    private ModelConfig mModelConfig;

    /**
     * 本地graph文件地址
     */
    private String mGraphLocalPath;

    /**
     * 引擎进度回调
     */
    private ProgressCallback mProgressCallback;

    private boolean mIsMakeupAssetModelExist;


    /**
     * Read from the "monitorSessionIdKey" config param in call and passed to every ARTryMonitor
     * event, so all init logs of one request share it; null when the config has no param map.
     */
    private String mMonitorSessionId;

    static {
        ReportUtil.addClassCallTime(1461636418);
    }

    /**
     * The context is used for asset listing and copying, the OpenGL ES 3.0 check, and engine
     * construction, so it must stay valid for the whole call.
     */
    public InitAREngineTask(Context context) {
        mContext = context;
    }

    /**
     * 为确保CameraLink Engine的创建线程为主线程，设置该提供该方法，同步创建
     */
    private BaseCameraLinkEngine createCameraLinkEngineByTypeSync(JSONObject cameraLinkParams) {
        //在主线程创建CameraLinkEngine，创建完后唤醒当前线程

        CreateCameraLinkEngineSyncTask task = new CreateCameraLinkEngineSyncTask();
        // The task's fields are all set before it is posted, because the main thread reads them
        // inside run.
        task.mContext = mContext;
        task.mCameralinkType = mEngineConfig.type;
        task.mOutGLContext = cameraLinkParams.get("outGLContext");
        if (cameraLinkParams.containsKey("noNeedCameraView")) {
            task.mNoNeedCameraView = cameraLinkParams.getBooleanValue("noNeedCameraView");
        }

        // Creation is handed to the main thread; the current thread then blocks below until run
        // signals or the timeout passes.
        MainThreadHandler.getInstance().runOnMainThread(task);

        synchronized (task.mLock) {
            // Checking under the same lock that run holds avoids waiting for a notify that already
            // fired when the main thread finished before this thread got here.
            if (task.mBaseCameraLinkEngine == null) {
                try {
                    // Waits at most 1600 ms. If run has not finished by then, the engine field is
                    // still null and initAREngine reports ENGINE_INIT_ERROR.
                    task.mLock.wait(1600);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that wait cleared, so callers further up can
                    // still see it; the method then returns whatever engine exists, possibly null.
                    Thread.currentThread().interrupt();
                    ALog.e("InitAREngineTask", "create camera link engine interrupted...");
                }
            }
        }

        // Read after the synchronized block; an engine created on the main thread after the
        // timeout is not returned here.
        return task.mBaseCameraLinkEngine;
    }


    /**
     * 直接使用已配置好的地址
     */
    private String fetchDefaultGraphUrlByType(final GraphType type) {
        // Gives the remote graph address for the type; call uses it only to derive the cache file
        // name, not to download anything here.
        return fetchGraphInfoByType(false, type);
    }

    private String fetchGraphAssetPathByType(final GraphType type) {
        // 检测asset下有没有本地模型
        try {
            // Lists only the top level of the "graph" asset folder, so the asset name must match a
            // file there exactly.
            final List<String> assetList = Arrays.asList(mContext.getAssets().list("graph"));
            final String modelName = fetchGraphInfoByType(true, type);
            // For a type with no mapping the name is null, contains is false, and the result is
            // null. For AR_WATCH with watch.graph bundled, this returns "graph/watch.graph" on a
            // '/' separator system.
            return assetList.contains(modelName) ? "graph" + File.separator + modelName : null;
        } catch (IOException e) {
            ALog.e("InitAREngineTask", "some exceptions happened, when invoking isAssetExit method...");
        }

        return null;
    }

    /**
     * Maps each supported graph type to either its bundled asset file name (isAssetGraph true) or
     * its remote graph address. Any other type, including null, gives null for both.
     */
    private String fetchGraphInfoByType(final boolean isAssetGraph, final GraphType type) {
        if (type == GraphType.AR_SHOE_2) {
            return isAssetGraph ? "shoe_dmy.graph" : "https://graph-cdn.example/graph/tryshoes_dmy_android_high_210810.graph";

        } else if (type == GraphType.AR_WATCH) {
            return isAssetGraph ? "watch.graph" : "https://graph-cdn.example/graph/tryon_watch_210512.graph";

        } else if (type == GraphType.AR_GLASS) {
            return isAssetGraph ? "glasses.graph" : "https://graph-cdn.example/graph/glasses_210220_android.graph";

        } else if (type == GraphType.INTERACT3D_GRAPH) {
            return isAssetGraph ? "interact3d.graph" : "https://graph-cdn.example/graph/interact3d_210220.graph";

        } else if (type == GraphType.AR_NAIL) {
            return isAssetGraph ? "nail.graph" : "https://graph-cdn.example/graph/nail_android_200907.graph";

        } else if (type == GraphType.MAKEUP_WITH_FACE_ART) {
            return isAssetGraph ? "makeup_with_face_art.graph" : "https://graph-cdn.example/graph/makeup_with_face_art_200807.graph";

        } else if (type == GraphType.MAKEUP_ONLY) {
            return isAssetGraph ? "makeup.graph" : "https://graph-cdn.example/graph/makeup_201230.graph";

        } else if (type == GraphType.MAKEUP_LIGHT) {
            return isAssetGraph ? "makeup_light.graph" : "https://graph-cdn.example/graph/makeup_light_210122.graph";

        } else if (type == GraphType.AR_FACE) {
            return isAssetGraph ? "face_ar.graph" : "https://graph-cdn.example/graph/face_ar_200921_android.graph";

        } else if (type == GraphType.FACE_DETECTION_FOR_LIVE) {
            return isAssetGraph ? "face_detection.graph" : "https://graph-cdn.example/graph/face_detection_201109.graph";

        } else if (type == GraphType.FACE_DETECTION_FOR_ALBUM) {
            return isAssetGraph ? "face_detection_album.graph" : "https://graph-cdn.example/graph/face_detection_album_201109.graph";
        } else if (type == GraphType.FACE_DETECTION_3D_FOR_LIVE) {
            return isAssetGraph ? "face_detection_3d.graph" : "https://graph-cdn.example/graph/face_detection_3d_210415.graph";
        } else if (type == GraphType.FACE_DETECTION_3D_FOR_ALBUM) {
            return isAssetGraph ? "face_detection_3d_album.graph" : "https://graph-cdn.example/graph/face_detection_3d_album_210204.graph";

        } else if (type == GraphType.FACIAL_FEATURE_DETECTED_FOR_ALBUM) {
            return isAssetGraph ? "facial_feature_detected.graph" : "https://graph-cdn.example/tm-venus/26236004-5570-4782-9cb5-02f2ae711b00.graph";

        } else {
            return null;
        }
    }

    /**
     * Returns ENGINE_GRAPH_NULL or ENGINE_GLES3_NOT_SUPPORT_ERROR before anything is created,
     * ENGINE_INIT_ERROR when no engine could be obtained, and ENGINE_INIT_UNKNOWN_ERROR on any
     * thrown error. Otherwise it returns the result of initEngine.
     */
    private ResultCode initAREngine() {
        // mGraphLocalPath is set only by call, so calling this first always fails here.
        if (TextUtils.isEmpty(mGraphLocalPath) || !new File(mGraphLocalPath).exists()) {
            return ResultCode.ENGINE_GRAPH_NULL;
        }

        if (!Utils.isSupportOpenGLES30(mContext)) {
            return ResultCode.ENGINE_GLES3_NOT_SUPPORT_ERROR;
        }

        // This one object carries the creation inputs read by createCameraLinkEngineByTypeSync and
        // the settings later passed to initEngine.
        JSONObject cameraLinkParams = new JSONObject();

        //监控id
        cameraLinkParams.put("monitorSessionIdKey", mMonitorSessionId);

        //外部GLContext
        cameraLinkParams.put("outGLContext", mEngineConfig.param == null ? null : mEngineConfig.param.get("outGLContext"));

        //是否需要显示cameraView
        if (mEngineConfig.param != null && mEngineConfig.param.containsKey("noNeedCameraView")) {
            // Copied only when present, because the creation code treats a missing key as "camera
            // view needed".
            cameraLinkParams.put("noNeedCameraView", mEngineConfig.param.get("noNeedCameraView"));
        }

        //引擎种类
        ARType type = mEngineConfig.type;
        cameraLinkParams.put("engine_type", type);
        //引擎graph type
        GraphType graphType = mEngineConfig.graphType;
        cameraLinkParams.put("graphType", graphType);
        // The extra camera, preview and data options below are forwarded only for
        // ARFOUNDATION_ENGINE_2. Other engine types receive just the common keys.
        if (type == ARType.ARFOUNDATION_ENGINE_2) {
            if (mEngineConfig.param != null) {
                if(mEngineConfig.param.containsKey("biz_id"))
                    cameraLinkParams.put("biz_id", mEngineConfig.param.get("biz_id"));
                if(mEngineConfig.param.containsKey("needInitTimeSequenceForARFoundationEngine2"))
                    cameraLinkParams.put("needInitTimeSequenceForARFoundationEngine2", mEngineConfig.param.get("needInitTimeSequenceForARFoundationEngine2"));
            }
            // These three keys are always put, with a null value when the config has no param map,
            // unlike the optional keys that follow.
            cameraLinkParams.put("camera_link_activity_key", null == mEngineConfig.param ? null : mEngineConfig.param.get("camera_link_activity_key"));
            cameraLinkParams.put("cameraPreset", null == mEngineConfig.param ? null : mEngineConfig.param.get("cameraPreset"));
            cameraLinkParams.put("cameraId", null == mEngineConfig.param ? null : mEngineConfig.param.get("cameraId"));
            if (mEngineConfig.param != null && mEngineConfig.param.containsKey("previewWidth")) {
                cameraLinkParams.put("previewWidth", mEngineConfig.param.get("previewWidth"));
            }
            if (mEngineConfig.param != null && mEngineConfig.param.containsKey("previewHeight")) {
                cameraLinkParams.put("previewHeight", mEngineConfig.param.get("previewHeight"));
            }
            if (mEngineConfig.param != null && mEngineConfig.param.containsKey("needCpuData")) {
                cameraLinkParams.put("needCpuData", mEngineConfig.param.get("needCpuData"));
            }
            if (mEngineConfig.param != null && mEngineConfig.param.containsKey("needGpuData")) {
                cameraLinkParams.put("needGpuData", mEngineConfig.param.get("needGpuData"));
            }
            if (mEngineConfig.param != null && mEngineConfig.param.containsKey("onlyPreloadBiz")) {
                cameraLinkParams.put("onlyPreloadBiz", mEngineConfig.param.get("onlyPreloadBiz"));
            }
            if (mEngineConfig.param != null && mEngineConfig.param.containsKey("sidePackets")) {
                cameraLinkParams.put("sidePackets", mEngineConfig.param.get("sidePackets"));
            }
            if (mEngineConfig.param != null && mEngineConfig.param.containsKey("noNeedCameraForEngine2")) {
                cameraLinkParams.put("noNeedCameraForEngine2", mEngineConfig.param.get("noNeedCameraForEngine2"));
            }

        }

        // Added only when call received a real ProgressCallback; a wrong-typed second argument was
        // already nulled there.
        if (mProgressCallback != null) {
            cameraLinkParams.put("progress_call_back", mProgressCallback); //进度回调
        }

        //cameralink事件回调
        Object cameraLinkCallBack = mEngineConfig.param == null ? null : mEngineConfig.param.get("cameraListenerKey");

        if (cameraLinkCallBack != null) {
            cameraLinkParams.put("cameraListenerKey", cameraLinkCallBack);
        }

        try {
            Object cachedInstance = mEngineConfig.param == null ? null : mEngineConfig.param.get("current_ar_engine");
            BaseCameraLinkEngine engine;
            // A cached engine from "current_ar_engine" is reused only if it is a
            // BaseCameraLinkEngine, EngineManager.canReset accepts it, and it was built for the
            // same graph type. Otherwise a new engine is built.
            if (cachedInstance instanceof BaseCameraLinkEngine && EngineManager.canReset(cachedInstance) && graphType == ((BaseCameraLinkEngine)cachedInstance).mGraphType) {
                engine = (BaseCameraLinkEngine) cachedInstance;
            } else {
                // When this config switch reads "true", creation is moved to the main thread with
                // the 1600 ms wait. Otherwise the engine is constructed on the calling thread with
                // the same type choice as CreateCameraLinkEngineSyncTask.run.
                if (TextUtils.equals(Utils.getOrangeConfigSync(30000, "ARTry_New", "async_create_engine"), "true")) {
                    engine = createCameraLinkEngineByTypeSync(cameraLinkParams);
                } else {
                    if (mEngineConfig.type == ARType.ARFOUNDATION_ENGINE_2) {
                        boolean noNeedCameraView = false;
                        if (cameraLinkParams.containsKey("noNeedCameraView")) {
                            noNeedCameraView = cameraLinkParams.getBooleanValue("noNeedCameraView");
                        }
                        engine = new SimpleCameraLinkEngine(mContext, !noNeedCameraView);
                    }else{
                        engine = new ARTryCameraLinkEngine(mContext, cameraLinkParams.get("outGLContext"));

                    }
                }
            }
            // Only the main-thread path can yield null here, through timeout or interrupt.
            if (engine == null) {
                ARTryMonitor.log(mMonitorSessionId, ARTryEvent.ARTryInitEvent, new ExceptionLog(
                        ResultCode.ENGINE_INIT_ERROR,
                        "InitAREngineTask:engine is null...", null));

                return ResultCode.ENGINE_INIT_ERROR;
            }
            // Set before initEngine runs, so mResult can hold an engine whose initialization then
            // returned an error code.
            mResult = engine;

            //初始化引擎
            return engine.initEngine(mGraphLocalPath, cameraLinkParams);
        } catch (Throwable e) {
            // Catches anything thrown while constructing or initializing, so this method reports
            // failure by result code rather than by exception.
            ALog.e("InitAREngineTask", e, "init error happened!");
            ARTryMonitor.log(mMonitorSessionId, ARTryEvent.ARTryInitEvent, new ExceptionLog(
                    ResultCode.ENGINE_INIT_UNKNOWN_ERROR,
                    "failed to create cameralinkengine", e));
            return ResultCode.ENGINE_INIT_UNKNOWN_ERROR;
        }
    }

    /**
     * Expects exactly (EngineConfig, ProgressCallback-or-null); any other shape returns
     * ENGINE_INVALIDATE_PARAM before any state is changed.
     */
    public ResultCode call(Object... params) {

        //验证参数合法性
        if (params == null || params.length != 2 || params[0] == null || !(params[0] instanceof EngineConfig)) {
            return ResultCode.ENGINE_INVALIDATE_PARAM;
        }

        // A second argument of the wrong type is replaced with null in the caller's own array. For
        // call(config, "x"), the task continues with no progress callback instead of failing the
        // cast.
        if (params[1] == null || params[1] instanceof ProgressCallback) {
            //类型正确或为空时保持原值，否则置空，保证后续强制转换安全
        } else {
            params[1] = null;
        }

        mEngineConfig = (EngineConfig) params[0];
        mProgressCallback = (ProgressCallback) params[1];
        // The cast assumes the stored session id is a String.
        mMonitorSessionId = mEngineConfig.param == null ? null : (String) mEngineConfig.param.get("monitorSessionIdKey");

        ResourceManager resourceManager = ResourceManager.getInstance();
        // The resource manager must be initialized before its cache directory and file names are
        // used in the fallback below.
        resourceManager.initIfNeed(mContext);

        GraphType graphType = mEngineConfig.graphType;

        //引擎资源拉取

        boolean canUseWalle = false;
        // Walle is used in every build except the playground one; the switch string is fixed, so
        // no remote value changes this.
        if (!BuildConfig.IS_PLAYGROUND_ENV) {
            String walleOrangeSwitch = "true";
            canUseWalle = TextUtils.equals("true", walleOrangeSwitch);
        }
        File modelFile = null;
        if (canUseWalle) {
            ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryInitEvent, ARTryDimension.IS_USE_WALLE.name(), true);
            //从Walle获取graph资源
           String graphPath = null;
            try {
                // Everything up to the graph fetch is inside the try, so a null graphType throws
                // there, is logged by the Throwable handler, and ends in
                // ENGINE_GRAPH_NULL_FROM_WALLE.
                DefaultResourceManager.getInstance().init(mContext);
                ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryInitEvent, "waitForWalleStartTime",
                        System.currentTimeMillis());
                // The Walle business id is the graph type's enum name in lower case. The two
                // monitor timestamps around this call record how long the wait took.
                graphPath = WalleGraphManager.getInstance()//单例模式
                        .fetchGraphConfigByBizID(graphType.name().toLowerCase(), mMonitorSessionId);
                ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryInitEvent, "waitForWallEndTime",
                        System.currentTimeMillis());
            } catch (InterruptedException e) {
                // An interrupted wait is reported as a Walle timeout and skips the fallback.
                return ResultCode.ENGINE_GRAPH_TIMEOUT_FROM_WALLE;
            } catch (CameraLinkException e) {
                // Empty-graph and forbidden-by-config statuses map to their own result codes. Any
                // other status is logged, leaves graphPath null, and ends as
                // ENGINE_GRAPH_NULL_FROM_WALLE.
                if (e.getStatusCode() == CameraLinkException.StatusCode.EMPTY_GRAPH) {
                    return ResultCode.ENGINE_GRAPH_EMPTY_ERROR;
                } else if (e.getStatusCode() == CameraLinkException.StatusCode.FORBID_FROM_ORANGE) {
                    return ResultCode.ENGINE_VERSION_ERROR;
                } else {
                    ARTryMonitor.log(mMonitorSessionId, ARTryEvent.ARTryInitEvent, new ExceptionLog(ResultCode.ENGINE_MODEL_UNZIP_ERROR,
                            "failed to fetch graph from walle...", e));
                }
            } catch (Throwable e) {
                ARTryMonitor.log(mMonitorSessionId, ARTryEvent.ARTryInitEvent, new ExceptionLog(ResultCode.ENGINE_MODEL_UNZIP_ERROR,
                        "failed to fetch graph from walle...", e));
            }
            // With Walle enabled, every fetch failure returns here; the local fallback is reached
            // only when Walle returned a path whose file does not exist.
            if (TextUtils.isEmpty(graphPath)) {
                //Walle返回空，结束当前请求
                return ResultCode.ENGINE_GRAPH_NULL_FROM_WALLE;
            } else {
                modelFile = new File(graphPath);
            }
        }
        //当Walle模型拉取失败，则开始从内部配置文件获取资源
        if (modelFile == null || !modelFile.exists()) {
            // The remote address only names the cache file; no download happens here, so a graph
            // is found only if it was cached earlier or is bundled as an asset.
            String graphUrl = fetchDefaultGraphUrlByType(graphType);
            String cacheDirectory = resourceManager.getCacheDirPath(ResourceManager.ResourceType.GRAPH_FILE);
            String graphFileName = resourceManager.generateFileName(graphUrl);
            modelFile = new File(cacheDirectory, graphFileName);

            String graphAssetPath = this.fetchGraphAssetPathByType(graphType);
            // Order of preference: an existing cache file is used as is; otherwise a bundled asset
            // is copied into the cache path; with neither, the request fails with
            // ENGINE_GRAPH_NULL.
            if (modelFile.exists() || TextUtils.isEmpty(graphAssetPath)) {
                if (!modelFile.exists()) {
                    return ResultCode.ENGINE_GRAPH_NULL;
                }
            } else {
                AssetManager assetManager = mContext.getAssets();
                try {
                    // Copying to the cache path means a later call finds the file through
                    // modelFile.exists and skips the copy.
                    FileUtils.copyAssetFileTo(assetManager, graphAssetPath, modelFile.getPath());
                } catch (IOException e) {
                    ResultCode errorCode = ResultCode.ENGINE_MODEL_UNZIP_ERROR;
                    ARTryMonitor.log(mMonitorSessionId, ARTryEvent.ARTryInitEvent,
                            new ExceptionLog(errorCode, "failed to copy asset graph", e));

                    //清理资源，下次初始化重新走拷贝资源
                    modelFile.delete();

                    //上报结果即可，解除当前请求
                    return errorCode;
                }
            }
        }
        // Always an existing file at this point, because every branch without one has already
        // returned.
        mGraphLocalPath = modelFile.getAbsolutePath();
        //初始化完毕
        return initAREngine();
    }

    /**
     * Runs on the main thread and builds the engine with the same type rule as the direct path in
     * initAREngine. It then wakes the thread blocked in createCameraLinkEngineByTypeSync.
     */
    public static class CreateCameraLinkEngineSyncTask implements Runnable {
        public Context mContext;
        public Object mOutGLContext;
        public ARType mCameralinkType;
        public boolean mNoNeedCameraView = false;
        /**
         * Volatile because it is written on the main thread and read by the waiting thread after
         * the wait may have timed out.
         */
        public volatile BaseCameraLinkEngine mBaseCameraLinkEngine;
        /**
         * Shared monitor for the handoff; both run and the waiting thread synchronize on this same
         * object.
         */
        public Object mLock = new Object();

        static {
            ReportUtil.addClassCallTime(-25679201);
        }

        @Override
        public void run() {
            // Holding the lock while constructing means the waiting thread either sees the engine
            // already set or is notified after it is set.
            synchronized (mLock) {
                if (mCameralinkType == ARType.ARFOUNDATION_ENGINE_2) {
                    mBaseCameraLinkEngine = new SimpleCameraLinkEngine(mContext, !mNoNeedCameraView);
                } else {
                    mBaseCameraLinkEngine = new ARTryCameraLinkEngine(mContext, mOutGLContext);

                }
                // notifyAll wakes the waiter; if no one is waiting yet, the null check before wait
                // prevents a missed signal.
                mLock.notifyAll();
            }
        }
    }
}
