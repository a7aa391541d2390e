/*
 * Drives a native processing Graph from Android. It builds and starts the graph from a run
 * configuration, starts the camera and IMU sources that feed it, pushes posted data into its input
 * streams and hands output packets to listeners. Public calls such as runBiz, postData,
 * listenData, pause and stop post their work to one private HandlerThread, so graph, source and
 * run-state changes happen in posting order on that thread. realRunBiz compares the new
 * SimpleBizParam with the committed RunState and commits it. It then rebuilds the graph only when
 * a reset flag is set, restarts sources and lays out the render view on the main thread. stop
 * tears everything down and ends the worker thread, after which further posted calls are dropped.
 */
package com.taobao.cameralink.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.arflow.ARTryWebContainer;
import com.taobao.android.artry.engine.ICameraLifecycle;
import com.taobao.android.artry.utils.FileUtils;
import com.taobao.cameralink.api.EnvironmentProxy;
import com.taobao.cameralink.api.RemoteSoProxy;
import com.taobao.cameralink.framework.AndroidAssetUtil;
import com.taobao.cameralink.framework.AndroidPacketCreator;
import com.taobao.cameralink.framework.AppTextureFrame;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.framework.Graph;
import com.taobao.cameralink.framework.Packet;
import com.taobao.cameralink.glutil.EglManager;
import com.taobao.cameralink.hardware.AbsSource;
import com.taobao.cameralink.hardware.IMUSource;
import com.taobao.cameralink.hardware.camera.CameraSource;
import com.taobao.cameralink.manager.interfaces.ICLDataModelCreator;
import com.taobao.cameralink.manager.interfaces.ICLLifeListener;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBackWithStreamName;
import com.taobao.cameralink.manager.interfaces.ICameralinkSupportAPI;
import com.taobao.cameralink.manager.model.NodeFactoryHolder;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.cameralink.manager.model.flowdata.AbsCLPackDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLCPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLGPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLGpuBuffer;
import com.taobao.cameralink.render.FrameRenderView;
import com.taobao.cameralink.resource.DefaultResourceManager;
import com.taobao.cameralink.resource.v2.ARResourceDescribe;
import com.taobao.cameralink.resource.v2.ARResourceEntry;
import com.taobao.cameralink.resource.v2.ARResourceLruCache;
import com.taobao.cameralink.resource.v2.ARResourceUsage;
import com.taobao.cameralink.resource.v2.DownloadTaskRecorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.so.config.SoCompressConfig;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SimpleCameraLinkManager implements ICameraLink, ICameralinkSupportAPI {
    private static final String TAG;
    /**
     * Set by loadLibrary. While it is false, realRunBiz retries the load once per run and reports
     * FAILED_LOAD_SO if it stays false.
     */
    private static boolean sSoLoaded;
    /**
     * Replaced by a new Graph on every reset. stopGraph sets it to null, which isGraphRunning
     * treats as not running.
     */
    private Graph mCurrentGraph;
    /**
     * Running sources keyed by name. runSources only recognizes "camera" and "imu", and stopSource
     * empties the map.
     */
    private Map<String, AbsSource> mDataSources;
    /**
     * Written by the main thread in layoutRenderViewOnMainThread and read by the worker in
     * showARViewIfNeed. It is reset to false before each layout request.
     */
    private boolean mSuccessToAddRenderView;
    /**
     * The configuration last committed by realRunBiz. It is null before the first run, after a
     * failed start and after stop.
     */
    private RunState mCurrentRunState;

    static {
        ReportUtil.addClassCallTime(1614783197);
        ReportUtil.addClassCallTime(-868721422);
        ReportUtil.addClassCallTime(1687789117);
        TAG = SimpleCameraLinkManager.class.getSimpleName();
        loadLibrary();
    }

    // for deprecated api
    @Deprecated
    private long time = 10 * 1000 * 1000;
    /**
     * Built lazily on the first video frame for the current graph, and cleared by stopGraph so
     * that the next one is tied to the new graph.
     */
    @Deprecated
    private AndroidPacketCreator packetCreator;
    /**
     * Timestamp for non-video packets and flat buffers, raised by one per postData batch or flat
     * buffer call. Video frames use time instead, which starts at 10,000,000 and rises by one per
     * frame.
     */
    @Deprecated
    private long minTime = 0;
    /**
     * Lets one postData batch share a single minTime step. realPostData(bizId, params) clears it
     * before the batch, and the first non-synced packet sets it.
     */
    @Deprecated
    private boolean hasAddMinTime = false;
    /**
     * Models marked needSync, keyed by input stream. They are held until the next video frame and
     * then sent with that frame's timestamp. A second model for the same stream replaces the
     * first.
     */
    @Deprecated
    private Map<String, AbsCLDataModel> nextFrameBindParams = new HashMap<>();

    /**
     * Set at once on the caller's thread by pause and resume, and set to true by stopGraph.
     * Together with mIsDestroyed it gates isGraphRunning.
     */
    private boolean mIsPaused;
    private boolean mIsDestroyed;
    /**
     * Created on the first run that needs an AR view and reused across graph resets. Its surface
     * output node is attached to each new graph.
     */
    private FrameRenderView mFrameRenderView;
    /**
     * Receives errors, progress and start/stop events. realRunBiz keeps the existing listener
     * unless a different non-null one is passed, and start failures and stop clear it.
     */
    public ICLLifeListener mCLLifeListener;
    private ICameraLifecycle mCameraLifeCycle;
    /**
     * Owns the GL context shared with the graph, with every started source and with CLGpuBuffer
     * outputs. It is recreated when the parent EGL context changes and released by stop.
     */
    public EglManager mEglManager;

    // fps计算
    private Object mFPSLock = new Object();
    /**
     * Frames seen since the last getAVEFPS call. It is guarded by mFPSLock because getAVEFPS reads
     * and resets it.
     */
    private int mFpsForAVEFps = 0;
    private long mPreTimeForAVEFps = 0;

    /**
     * Window start, frame counter and last result for the 30-frame rate computed in
     * onFrameReceived.
     */
    private long mPreTimeForMicroTimeFps = 0;
    private int mCountForMicroTimeFPS = 0;
    private float mFpsForMicroTimeFPS = 0;

    //flow limited strategy for CPU data
    private CameraImageFrameFlowLimitStrategy mCameraImageFrameFlowLimitStrategy;

    /**
     * 每一帧输出后回调该方法，释放一帧流控并刷新fps统计
     * 内部每30帧，会刷新一次微观帧率: 30/耗时
     */
    private void onFrameReceived(Packet packet) {
        // Balances the lockOneFrame call made in realPostData when a CPU frame was sent, freeing
        // one in-flight slot per output_video packet.
        mCameraImageFrameFlowLimitStrategy.unlockOneFrame();
        {
            synchronized (mFPSLock) {
                mFpsForAVEFps += 1;
            }

            // The counter climbs to 30, and the rate is computed on the following frame from the
            // time since the last window, using long division. For example, 30 * 1000 / 1250 ms
            // gives 24.
            if (mCountForMicroTimeFPS == 30) {
                long currentTimeMillis = System.currentTimeMillis();
                mFpsForMicroTimeFPS = 30 * 1000L / (currentTimeMillis - mPreTimeForMicroTimeFps);
                mPreTimeForMicroTimeFps = currentTimeMillis;
                mCountForMicroTimeFPS = 0;
            } else {
                mCountForMicroTimeFPS++;
            }
        }
    }

    // debug info interface
    public float getCameraFPS() {
        // Reads the camera source's own rate. It returns 0 when no sources run, when the "camera"
        // entry is not a CameraSource or when the lookup throws.
        if (mDataSources != null && mDataSources.size() > 0) {
            try {
                AbsSource source = mDataSources.get("camera");
                if (source instanceof CameraSource) {
                    return ((CameraSource) source).getCameraFPS();
                }
            } catch (Throwable throwable) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getCameraFPS, returning the source itself or null.
     */
    public CameraSource getCameraSource() {
        if (mDataSources != null && mDataSources.size() > 0) {
            try {
                AbsSource source = mDataSources.get("camera");
                if (source instanceof CameraSource) {
                    return (CameraSource) source;
                }
            } catch (Throwable throwable) {
                return null;
            }
        }
        return null;
    }

    /**
     * The graph type comes from the committed params, so it is null before a successful run and
     * after stop.
     */
    public String getCurrentGraphType() {
        try {
            if (mCurrentRunState != null && mCurrentRunState.mCurrentAppliedParams != null) {
                return mCurrentRunState.mCurrentAppliedParams.mGraphType;
            }
        } catch (Throwable throwable) {
            return null;
        }
        return null;
    }

    public SimpleBizParam getCurrentRunParams() {
        RunState runState = mCurrentRunState;
        return runState != null ? runState.mCurrentAppliedParams : null;
    }

    /**
     * Null when no graph exists or the native query throws.
     */
    public String[] getGraphOutputStreams() {
        try {
            if (mCurrentGraph == null) {
                return null;
            }
            return mCurrentGraph.getGraphOutputStreams();
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Looks the key up in the graph's info config map. It returns null when there is no graph, no
     * map or no such key.
     */
    public String getGraphInfoConfigByKey(String key) {
        if (mCurrentGraph != null) {
            Map<String, String> config = mCurrentGraph.getGraphInfoConfig();
            if (config != null) {
                return config.get(key);
            }
        }
        return null;
    }

    public float getMicroTimeFps() {
        return mFpsForMicroTimeFPS;
    }

    /**
     * Average output rate since the previous call: frames counted times 1000 divided by elapsed
     * ms, in long arithmetic. For example, 45 frames over 1500 ms gives 30. Each call starts a new
     * window, so callers sharing this method split the count.
     */
    public float getAVEFPS() {
        long currentTimeMillis = System.currentTimeMillis();
        float currentFps = 0;
        synchronized (mFPSLock) {
            long elapsed = currentTimeMillis - mPreTimeForAVEFps;
            // A zero or negative gap returns 0 without resetting the window.
            if (elapsed <= 0) {
                return currentFps;
            }
            currentFps = (mFpsForAVEFps * 1000) / elapsed;
            mPreTimeForAVEFps = currentTimeMillis;
            mFpsForAVEFps = 0;
        }
        return currentFps;
    }

    // debug info interface end

    public SimpleCameraLinkManager() {
        // The worker thread carries all posted work. If it fails to start, mWorkHandler stays null
        // and post drops every call.
        super();
        try {
            mWorkerThread = new HandlerThread(TAG + "_thread");
            mWorkerThread.start();
            mWorkHandler = new Handler(mWorkerThread.getLooper());
        } catch (Throwable throwable) {
            //ignore
        }
    }

    public void setCameraLifeCycle(ICameraLifecycle cameraLifecycle) {
        mCameraLifeCycle = cameraLifecycle;
    }

    @Override
    public void runBiz(String bizId, Map<String, AbsCLDataModel> param, NodeFactoryHolder specHolder, FrameLayout viewContainer, Activity activity, ICLLifeListener lifeListener) {

    }


    @Override
    @Keep
    public void toggleFlash(boolean isON) {

    }

    //拍照接口
    @Override
    public void takePhotoAndUpload(float scale, String bizId, long delay) {

    }


    @Override
    public void zoom(int motionEventType) {

    }

    @Override
    public void logger(String[] keys, String[] values, boolean[] needSend) {
    }

    @Override
    public String getBizId() {

        return null;
    }

    @Override
    public void postData(String bizId, PostParam... params) {
        // Runs on the worker thread, so posted data stays in order with runBiz and stop.
        post(() -> postDataInternal(bizId, params));
    }


    /**
     * Each call gets its own minTime step; see realPostFlatBufferBinaryArray.
     */
    public void postFlatBufferBinaryArray(String inputStreamName, char[] flatBufferBinaryArray) {
        post(() -> postFlatBufferInternal(inputStreamName, flatBufferBinaryArray));
    }

    @Override
    public void runBiz(BizParam arParam) {
        // The whole check, commit and start sequence runs later on the worker thread. Results
        // arrive only through the param's life listener.
        post(() -> runBizInternal(arParam));
    }

    @Override
    public <T extends AbsCLDataModel> void listenData(String bizId, String outputStreamName, ICameraLinkCallBackWithStreamName<T> receiver, ICLDataModelCreator<T> creator) {
        // Registration happens on the worker thread against whichever graph exists when it runs.
        // It is lost when a later reset creates a new Graph.
        post(() -> listenDataInternal(bizId, outputStreamName, receiver, creator));
    }


    @Override
    public <T extends AbsCLDataModel> void listenData(String bizId, String outputStreamName, ICameraLinkCallBack<T> receiver, ICLDataModelCreator<T> creator) {
        //not supported
    }

    @Override
    public <T extends AbsCLDataModel> void removeDataListener(String bizId, String outputStreamName, ICameraLinkCallBack<T> receiver) {
        //not supported
    }

    @Override
    public <T extends AbsCLDataModel> void removeDataListener(String bizId, String outputStreamName, ICameraLinkCallBackWithStreamName<T> receiver) {
        post(() -> removeDataListenerInternal(outputStreamName, receiver));
    }

    public void pause() {
        // The flag is set before the post, so isGraphRunning already drops data queued ahead of
        // pauseSource.
        mIsPaused = true;
        post(this::pauseSource);
    }

    private void pauseSource() {
        resumeOrPauseSource(true);
    }

    public void resume() {
        // Cleared before the sources restart. Pausing never stopped the graph, so the graph keeps
        // running as it was.
        mIsPaused = false;
        post(this::resumeSource);
    }


    private void resumeSource() {
        resumeOrPauseSource(false);
    }

    @Override
    public void stop() {
        // release2 also quits the worker thread, so later calls that post work are ignored.
        post(this::release2);
    }

    @Override
    @Keep
    public String downloadResource(String url) {
        return downloadResourceByLruCache(url);
    }

    @Override
    public String downloadResourceByLruCache(String url) {
        // With the LRU cache switch on, the path comes from the cache entry and is null when no
        // entry is returned. Otherwise the default manager downloads synchronously, and any
        // failure yields null.
        if (OrangeUtils.enableARResourceLruCache()) {
            ARResourceEntry urlEntry = ARResourceLruCache.getInstance(ARResourceUsage.INIT).getResourceUrl(url);
            return urlEntry != null ? urlEntry.mLocalPath : null;
        }
        try {
            return DefaultResourceManager.getInstance().downloadResourcesSync(url);
        } catch (Throwable exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    @Keep
    public String fetchLocalPath(String url) {
        try {
            // Asset URLs are resolved through a separate cache call. A null entry throws on
            // mLocalPath and falls to the catch, which returns an empty string.
            if (OrangeUtils.enableARResourceLruCache()){
                if (com.taobao.android.artry.utils.Utils.isAssetsUrl(url)) {
                    // asset resource
                    return ARResourceLruCache.getInstance(ARResourceUsage.INIT)
                                    .getResourceUrl(url, null, true).mLocalPath;
                } else {
                    return ARResourceLruCache.getInstance(ARResourceUsage.INIT).getResourceUrl(url).mLocalPath;
                }
            }else{
                File fetchFile = DefaultResourceManager.getInstance().fetchResource(url);
                return fetchFile.getAbsolutePath();
            }
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Rendering is needed only when the graph declares an output_video stream. Without a graph the
     * call throws and this returns false.
     */
    private boolean needRender() {
        try {
            String[] graphOutputStreams = mCurrentGraph.getGraphOutputStreams();
            return Arrays.asList(graphOutputStreams).contains("output_video");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }


    /**
     * 根据之前保存的上次run的参数整理这次运行的参数
     */
    private RunState mPendingRunState;


    private void listenDataInternal(String bizId, String outputStreamName, ICameraLinkCallBackWithStreamName receiver, ICLDataModelCreator creator) {
        realListenData(bizId, outputStreamName, receiver, creator);
    }

    private void removeDataListenerInternal(String outputStreamName, ICameraLinkCallBackWithStreamName receiver) {
        if (mCurrentGraph == null) {
            return;
        }
        // A fresh wrapper around the receiver is built as the lookup key. With no graph, nothing
        // is removed.
        mCurrentGraph.removeCallbackFromMap(outputStreamName, new ProxyPacketWithStreamNameCallback(receiver));
    }


    /**
     * Updates the pending AR view visibility, container and bounds, and sets the relayout, resize
     * and graph-reset flags. Showing a view for the first time, or moving it to another container,
     * relayouts and resets the graph; hiding it only relayouts. It returns false with
     * NO_VIEW_CONTAINER when a view is requested without a container.
     */
    private boolean checkARView(SimpleBizParam param) {
        boolean needReSizeARView = false;
        boolean lastNeedARView = mPendingRunState.mCurrentAppliedParams.mNeedARView;
        boolean thisNeedARView = param.mNeedARView;

        FrameLayout preContainer = mPendingRunState.mCurrentAppliedParams.getViewContainer();
        FrameLayout thisContainer = param.getViewContainer();
        if (thisNeedARView && thisContainer == null) {
            notifyError(CameraLinkException.StatusCode.NO_VIEW_CONTAINER, param.getLifeListener());
            return false;
        }
        mPendingRunState.mCurrentAppliedParams.mNeedARView = thisNeedARView;
        // Example: last false and this true, or both true with a different container object, gives
        // relayout, resize and graph reset together.
        if (!lastNeedARView && thisNeedARView
                || (lastNeedARView && thisNeedARView && preContainer != thisContainer)) {
            mPendingRunState.mCurrentAppliedParams.setViewContainer(thisContainer);
            mPendingRunState.mNeedRelayoutARView = true;
            mPendingRunState.mNeedResetGraph = true;
            needReSizeARView = true;
        } else if (lastNeedARView && !thisNeedARView) {
            //only hide render view
            mPendingRunState.mNeedRelayoutARView = true;
            // This early return keeps the previous bounds and the copied resize flag.
            // layoutRenderViewOnMainThread returns before resizing when the view is hidden.
            return true;
        } else {
            mPendingRunState.mNeedRelayoutARView = false;
        }

        // Bounds are compared field by field. Any change asks only for a resize, not a relayout.
        if (mPendingRunState.mCurrentAppliedParams.mARViewLeft != param.mARViewLeft) {
            mPendingRunState.mCurrentAppliedParams.mARViewLeft = param.mARViewLeft;
            needReSizeARView = true;
        }
        if (mPendingRunState.mCurrentAppliedParams.mARViewTop != param.mARViewTop) {
            mPendingRunState.mCurrentAppliedParams.mARViewTop = param.mARViewTop;
            needReSizeARView = true;
        }
        if (mPendingRunState.mCurrentAppliedParams.mARViewWidth != param.mARViewWidth) {
            mPendingRunState.mCurrentAppliedParams.mARViewWidth = param.mARViewWidth;
            needReSizeARView = true;
        }
        if (mPendingRunState.mCurrentAppliedParams.mARViewHeight != param.mARViewHeight) {
            mPendingRunState.mCurrentAppliedParams.mARViewHeight = param.mARViewHeight;
            needReSizeARView = true;
        }
        mPendingRunState.mNeedReSizeARView = needReSizeARView;
        return true;
    }

    /**
     * The first run always initializes from the new context, and a null context then fails with
     * INVALID_ARGUMENT. A later run reinitializes only for a different non-null context, which
     * also clears mAlreadyAddView. A null context on a later run keeps the old one.
     */
    private boolean checkContext(SimpleBizParam param) {
        boolean result = true;
        Context preContext = mPendingRunState.mCurrentAppliedParams.getContext();
        Context thisContext = param.getContext();
        if (preContext == null || (thisContext != null && thisContext != preContext)) {
            result = initContext(thisContext);
            if (preContext != null && mPendingRunState.mAlreadyAddView) {
                mPendingRunState.mAlreadyAddView = false;
            }
            mPendingRunState.mCurrentAppliedParams.setContext(thisContext);
        }
        if (!result) {
            notifyError(CameraLinkException.StatusCode.INVALID_ARGUMENT, param.getLifeListener());
        }
        return result;
    }

    /**
     * Compares parent EGL contexts by reference. Any change, including to or from null, forces
     * both a new EglManager and a graph reset in runGraphByParam.
     */
    private void checkEGLParentContext(SimpleBizParam param) {
        Object preEGLContext = mPendingRunState.mCurrentAppliedParams.mEglParentContext;
        Object thisEGLContext = param.mEglParentContext;

        boolean needResetEGLContext = false;
        if (preEGLContext == null) {
            if (thisEGLContext != null) {
                needResetEGLContext = true;
            }
        } else {
            if (thisEGLContext == null) {
                needResetEGLContext = true;
            } else if (preEGLContext != thisEGLContext) {
                needResetEGLContext = true;
            }
        }
        mPendingRunState.mNeedResetEGLParentContext = needResetEGLContext;
        if (needResetEGLContext) {
            mPendingRunState.mNeedResetGraph = true;
            mPendingRunState.mCurrentAppliedParams.mEglParentContext = thisEGLContext;
        }
    }

    /**
     * A null graph type on a later run keeps the current graph; on the first run it is an error.
     * The same type does not itself reset the graph, even if mGraphContent differs, since content
     * is not compared.
     */
    private boolean checkGraphContent(SimpleBizParam param) {
        String preGraphType = mPendingRunState.mCurrentAppliedParams.mGraphType;
        String thisGraphType = param.mGraphType;

        if (preGraphType != null && (thisGraphType == null || TextUtils.equals(preGraphType, thisGraphType))) {
            // keep a reset already requested by checkARView
        } else {
            // Example: a previous type of null and a new type "x" stores that type and its content
            // and resets the graph; previous null and new null reports INTERNAL.
            mPendingRunState.mNeedResetGraph = true;
            if (thisGraphType == null) {
                notifyError(CameraLinkException.StatusCode.INTERNAL, param.getLifeListener());
                return false;
            } else {
                mPendingRunState.mCurrentAppliedParams.mGraphType = param.mGraphType;
                mPendingRunState.mCurrentAppliedParams.mGraphContent = param.mGraphContent;
            }
        }
        return true;
    }

    /**
     * Side packets count as changed on the first run or when Utils.compareMap reports a
     * difference. They reach a graph only inside runGraphByParam, which runs only when
     * mNeedResetGraph is set.
     */
    private void checkSidePackets(SimpleBizParam param) {
        Map<String, AbsCLDataModel> preSidePackets = mPendingRunState.mCurrentAppliedParams.getSidePackets();
        Map<String, AbsCLDataModel> thisSidePackets = param.getSidePackets();

        mPendingRunState.mNeedResetSidePackets = (preSidePackets == null || preSidePackets.size() <= 0);
        mPendingRunState.mNeedResetSidePackets |= (!Utils.compareMap(preSidePackets, thisSidePackets));//sidePacket发生改变
        if (mPendingRunState.mNeedResetSidePackets) {
            mPendingRunState.mCurrentAppliedParams.setSidePackets(thisSidePackets);
        }
    }

    /**
     * Pausing stops and forgets every source. Resuming rebuilds them from the committed params,
     * and a start failure is reported to the listener without touching the graph.
     */
    private void resumeOrPauseSource(boolean isPause) {
        if (isPause) {
            stopSource();
        } else {
            if (mCurrentRunState != null) {
                try {
                    runSources(mCurrentRunState.mCurrentAppliedParams);
                } catch (Throwable throwable) {
                    CameraLinkException.StatusCode statusCode = CameraLinkException.StatusCode.INTERNAL;
                    if (throwable instanceof CameraLinkException) {
                        statusCode = ((CameraLinkException) throwable).getStatusCode();
                    }
                    notifyError(statusCode, mCLLifeListener);
                }
            }
        }
    }

    /**
     * Snapshot of applied params plus flags telling runGraphByParam, runSources and the layout
     * code what to redo. The defaults are true, so a first run builds everything. realRunBiz edits
     * a copy and commits it only when all checks pass.
     */
    public static class RunState {
        public SimpleBizParam mCurrentAppliedParams = new SimpleBizParam();
        public boolean mNeedResetEGLParentContext = true;
        public boolean mNeedResetSidePackets;
        public boolean mNeedRelayoutARView = true;
        public boolean mNeedReSizeARView = true;
        public boolean mNeedResetGraph = true;
        public boolean mAlreadyAddView = false;

        static {
            ReportUtil.addClassCallTime(-518832435);
        }

        public RunState() {
        }

        /**
         * The params are copied into a new SimpleBizParam, so the checks edit a separate params
         * object rather than the committed one.
         */
        public RunState(RunState oldState) {
            this.mCurrentAppliedParams = new SimpleBizParam(oldState.mCurrentAppliedParams);
            this.mNeedResetEGLParentContext = oldState.mNeedResetEGLParentContext;
            this.mNeedResetSidePackets = oldState.mNeedResetSidePackets;
            this.mNeedRelayoutARView = oldState.mNeedRelayoutARView;
            this.mNeedReSizeARView = oldState.mNeedReSizeARView;
            this.mNeedResetGraph = oldState.mNeedResetGraph;
            this.mAlreadyAddView = oldState.mAlreadyAddView;
        }
    }

    /**
     * The status is sent as the exception's ordinal plus description. A listener that throws is
     * ignored.
     */
    private void notifyError(CameraLinkException.StatusCode statusCode, ICLLifeListener lifeListener) {
        if (lifeListener != null) {
            try {
                lifeListener.onError(new CameraLinkException(statusCode.ordinal(), statusCode.description()));
            } catch (Throwable throwable) {
                //ignore
            }
        }
    }

    private void postDataInternal(String bizId, PostParam... params) {
        realPostData(bizId, params);
    }

    private void postFlatBufferInternal(String inputStreamName, char[] flatBufferBinaryArray) {
        realPostFlatBufferBinaryArray(inputStreamName, flatBufferBinaryArray);
    }

    private void runBizInternal(BizParam arParam) {
        realRunBiz(arParam);
    }

    /**
     * Each packet gets a new model from creator, bound to the packet's native handle and filled by
     * fetchDataFromNativeObj before onCall; used() runs after onCall returns. A null model is
     * delivered as null, and any throw is printed and swallowed so the graph callback keeps
     * working.
     */
    private <T extends AbsCLDataModel> void realListenData(String bizId, String outputStreamName, ICameraLinkCallBackWithStreamName<T> receiver, ICLDataModelCreator<T> creator) {
        if (mCurrentGraph == null) {
            return;
        }
        mCurrentGraph.addPacketCallbackToMap(outputStreamName, new ProxyPacketWithStreamNameCallback(receiver) {
            @Override
            public void process(Packet packet) {
                try {
                    T t = creator.create();
                    if (t != null) {
                        if (t instanceof CLGpuBuffer) {
                            ((CLGpuBuffer) t).setEglManager(SimpleCameraLinkManager.this.mEglManager);
                        }
                        t.setNativePtr(packet.getNativeHandle());
                        t.fetchDataFromNativeObj();
                        receiver.onCall(outputStreamName, t);

                        t.used();
                    } else {
                        receiver.onCall(outputStreamName, null);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Clearing hasAddMinTime makes the batch share one minTime step, so three non-synced entries
     * in one call all get the same timestamp. A null array is ignored, null entries are skipped,
     * and one failing entry does not stop the rest.
     */
    private void realPostData(String bizId, PostParam... params) {
        if (params == null) {
            return;
        }

        hasAddMinTime = false;
        for (PostParam param : params) {
            if (param == null) {
                continue;
            }
            try {
                realPostData(bizId, param.inputStreamName, param.model);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private void realPostFlatBufferBinaryArray(String inputStreamName, char[] flatBufferBinaryArray) {
        if (mCurrentGraph != null) {
            // Clearing and then setting the flag means each call advances minTime by exactly one,
            // independent of any postData batch.
            hasAddMinTime = false;
            if (!hasAddMinTime) {
                hasAddMinTime = true;
                minTime += 1;
            }
            try {
                mCurrentGraph.addFlatBufferBinaryArrayToInputStream(inputStreamName, flatBufferBinaryArray, minTime);
            } catch (Throwable throwable) {
                //ignore
            }
        }
    }

    /**
     * Checks run on mPendingRunState in this order: AR view, context, graph type, EGL parent
     * context, side packets, max frames in flight. A failing check returns before the commit, so
     * mCurrentRunState keeps the previous configuration and nothing is restarted.
     */
    private void realRunBiz(BizParam arParam) {
        SimpleBizParam param = arParam instanceof SimpleBizParam ? (SimpleBizParam) arParam : null;
        try {
            if (arParam == null || !(arParam instanceof SimpleBizParam)) {
                notifyError(CameraLinkException.StatusCode.NULL_ARGUMENT, arParam != null ? arParam.getLifeListener() : null);
                return;
            }
            if (mCurrentRunState == null) {
                // The first run starts from the RunState defaults, whose flags request a full
                // build.
                mCurrentRunState = new RunState();
            }
            mPendingRunState = new RunState(mCurrentRunState);

            {
                if (!sSoLoaded) {
                    // Retries a load that failed in the static initializer.
                    loadLibrary();
                }
                if (!sSoLoaded) {
                    notifyError(CameraLinkException.StatusCode.FAILED_LOAD_SO, arParam.getLifeListener());
                    return;
                }
            }

            if (!checkARView(param)) {
                return;
            }

            if (!checkContext(param)) {
                return;
            }

            // checkGraphContent only raises mNeedResetGraph, so a reset requested by checkARView
            // is kept. checkEGLParentContext, which runs after it, can raise it as well.
            if (!checkGraphContent(param)) {
                return;
            }

            checkEGLParentContext(param);
            checkSidePackets(param);


            // The new value is only stored. It is read when allowCPUFrame next creates the flow
            // limit strategy, which happens after stopGraph clears the old one.
            int preMaxFramesInFlight = mPendingRunState.mCurrentAppliedParams.getMaxFramesInFlight();
            int thisMaxFramesInFlight = param.getMaxFramesInFlight();
            if (preMaxFramesInFlight != thisMaxFramesInFlight) {
                mPendingRunState.mCurrentAppliedParams.setMaxFramesInFlight(thisMaxFramesInFlight);
            }
        } catch (Throwable throwable) {
            notifyError(CameraLinkException.StatusCode.INTERNAL, arParam.getLifeListener());
            mPendingRunState = null;
            return;
        }
        mCurrentRunState = mPendingRunState;
        mPendingRunState = null;

        ICLLifeListener lifeListener = param.getLifeListener();
        if (mCLLifeListener == null || (lifeListener != null && lifeListener != mCLLifeListener)) {
            mCLLifeListener = lifeListener;
        }

        try {
            // The graph starts first, so mEglManager exists before the sources receive it. The
            // reset flags are cleared only after the graph has started.
            runGraphByParam();
            mIsPaused = false;
            mIsDestroyed = false;
            mCurrentRunState.mNeedResetGraph = false;
            mCurrentRunState.mNeedResetEGLParentContext = false;
            mCurrentRunState.mNeedResetSidePackets = false;

            // Sources run on every call, even when the graph was kept. The camera is restarted,
            // while other existing sources are left as they are.
            runSources(param);
            showARViewIfNeed();
            // A surface failure stored in mSetSurfaceThrowable is reported as BAD_SURFACE once
            // layout has finished.
            if (mFrameRenderView != null && mFrameRenderView.mSetSurfaceThrowable != null) {
                throw new CameraLinkException(CameraLinkException.StatusCode.BAD_SURFACE);
            }
            if (mCLLifeListener != null) {
                BizBean bizBean = new BizBean();
                bizBean.graph = mCurrentGraph;
                mCLLifeListener.onStartBiz(bizBean);
            }
        } catch (Throwable throwable) {
            // On any failure, both sources and graph are torn down and the committed state is
            // dropped, so the next runBiz rebuilds from the defaults.
            CameraLinkException.StatusCode statusCode = CameraLinkException.StatusCode.INTERNAL;
            if (throwable instanceof CameraLinkException) {
                statusCode = ((CameraLinkException) throwable).getStatusCode();
            }

            //清理无用资源
            stopSource();
            stopGraph();
            notifyError(statusCode, mCLLifeListener);
            mCLLifeListener = null;
            mCurrentRunState = null;
        }
    }

    /**
     * Rebuilds the graph only when mNeedResetGraph is set. It stops the old graph, loads the
     * binary config, sets the GL parent context and side packets, attaches the render output,
     * initializes the graph, fetches the resources it names and then starts it. A failure at each
     * stage is rethrown as a CameraLinkException with that stage's status code.
     */
    private void runGraphByParam() {
        if (!mCurrentRunState.mNeedResetGraph) {
            return;
        }

        if (mCurrentGraph != null) {
            stopGraph();
        }

        // stopGraph has just cleared mCurrentGraph, so a reset always gets a new Graph, and
        // callbacks registered on the old one are not carried over.
        if (mCurrentGraph == null) {
            mCurrentGraph = new Graph();
        }

        // 加载图配置文件
        byte[] bytes = null;
        try {
            // Inline content is Base64 text of the binary graph. When present, it is used instead
            // of fetching by graph type.
            if (!TextUtils.isEmpty(mCurrentRunState.mCurrentAppliedParams.mGraphContent)) {
                bytes = Base64.decode(mCurrentRunState.mCurrentAppliedParams.mGraphContent.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            }

            if (bytes == null) {
                //正常资源加载流程
                long walleStartTime = System.currentTimeMillis();
                // The lookup time is reported to the listener as walle_time.
                String graphPath = WalleGraphManager.getInstance().fetchGraphConfigByBizID(mCurrentRunState.mCurrentAppliedParams.mGraphType, null);
                long walleUsedTime = System.currentTimeMillis() - walleStartTime;
                if (mCLLifeListener != null) {
                    mCLLifeListener.onInitializing("walle_time", walleUsedTime);
                }
                if (com.taobao.android.artry.utils.Utils.isAssetsUrl(graphPath)) {
                    // asset resource, strip the assets url prefix
                    bytes = FileUtils.readBytesFromAssets(
                            EnvironmentProxy.getEnvironmentHelper().getApplicationContext().getAssets(),
                            graphPath.substring(9)
                    );
                } else {
                    bytes = FileUtils.readBytesFromFile(graphPath);
                }
                // A missing or empty file throws ENGINE_GRAPH_RESOURCE_NULL, which the first catch
                // rethrows unchanged; any other error becomes INTERNAL.
                if (bytes == null || bytes.length <= 0) {
                    throw new CameraLinkException(CameraLinkException.StatusCode.ENGINE_GRAPH_RESOURCE_NULL.ordinal(), CameraLinkException.StatusCode.ENGINE_GRAPH_RESOURCE_NULL.description());
                }
            }
            mCurrentGraph.loadBinaryGraph(bytes);
            // 设置图的输出流监听
            mCurrentGraph.addTotalOutputStreamListener();
        } catch (CameraLinkException ex) {
            throw ex;
        } catch (Throwable throwable) {
            throw new CameraLinkException(CameraLinkException.StatusCode.INTERNAL.ordinal(), CameraLinkException.StatusCode.INTERNAL.description());
        }

        //设置EGLContext
        if (mCurrentRunState.mNeedResetEGLParentContext || mEglManager == null) {
            // Reached on a parent context change or when no manager exists: any old manager is
            // released and a new one is built on the new parent context. Otherwise the new graph
            // reuses the existing GL context.
            if (mEglManager != null) {
                mEglManager.release();
            }
            mEglManager = new EglManager(mCurrentRunState.mCurrentAppliedParams.mEglParentContext);
        }
        mCurrentGraph.setParentGlContext(mEglManager.getNativeContext());

        //设置sidePacket
        try {
            // Side packets are reapplied on every graph reset, not only when mNeedResetSidePackets
            // is set. Any failure becomes INVALID_ARGUMENT.
            setSidePacket(mCurrentRunState.mCurrentAppliedParams.getSidePackets());
        } catch (Throwable throwable) {
            throw new CameraLinkException(CameraLinkException.StatusCode.INVALID_ARGUMENT.ordinal(), CameraLinkException.StatusCode.INVALID_ARGUMENT.description());
        }

        //设置render output node
        if (mCurrentRunState.mCurrentAppliedParams.mNeedARView) {
            // 创建一个用于结果展示的Render
            if (mFrameRenderView == null) {
                // Uses the applied context, which checkContext leaves non-null once a run has been
                // committed.
                mFrameRenderView = new FrameRenderView(mCurrentRunState.mCurrentAppliedParams.getContext().getApplicationContext());
            }
            mFrameRenderView.addSurfaceOutNode(mCurrentGraph);
        }

        // 初始化graph
        try {
            mCurrentGraph.initGraph();
        } catch (Throwable throwable) {
            throw new CameraLinkException(CameraLinkException.StatusCode.FAILED_TO_INIT_GRAPH.ordinal(), CameraLinkException.StatusCode.FAILED_TO_INIT_GRAPH.description());
        }

        // 下载图需要的资源
        String[] fetchNeedResource = null;
        // Resource names come from the initialized graph. The download blocks the worker thread,
        // and the default manager path passes it 30 * 1000 ms.
        fetchNeedResource = mCurrentGraph.fetchNeedResource();
        if (fetchNeedResource != null && fetchNeedResource.length > 0) {
            try {
                if (OrangeUtils.enableARResourceLruCache()){
                    // The LRU path reports progress through onResourceResourceProgress, then hands
                    // the resulting task record to onResourceLoadAllFinish when there is one.
                    DownloadTaskRecorder taskRecorder = ARResourceEntry.fetchDownloadTaskRecordersFromARResourceEntries(
                            ARResourceLruCache.getInstance(ARResourceUsage.INIT)
                                    .getResourceUrls(
                                            ARResourceDescribe.generateDescribes(fetchNeedResource, ARResourceUsage.INIT,
                                                    (progress, extra) -> onResourceResourceProgress(progress, extra), true)));
                    if (taskRecorder != null && mCLLifeListener != null) {
                        mCLLifeListener.onResourceLoadAllFinish(taskRecorder);
                    }
                }else{
                    DefaultResourceManager.getInstance().downloadResourcesSync(fetchNeedResource, 30 * 1000L, new DefaultResourceManager.DownloadListener() {
                        @Override
                        public void onProgress(int progress) {
                            if (mCLLifeListener != null) {
                                mCLLifeListener.onResourceProgress(progress);
                            }
                        }
                    });
                }
            } catch (Throwable throwable) {
                throw new CameraLinkException(CameraLinkException.StatusCode.FAILED_TO_INIT_GRAPH.ordinal(), CameraLinkException.StatusCode.FAILED_TO_INIT_GRAPH.description());
            }
        }

        //启动
        String startGraphTag = "startGraph: " + System.currentTimeMillis();
        try {
            mCurrentGraph.startGraph(this);
        } catch (Throwable throwable) {
            CameraLinkException.StatusCode statusCode = CameraLinkException.StatusCode.FAILED_TO_INIT_GRAPH;
            throw new CameraLinkException(statusCode.ordinal(), statusCode.description());
        }
    }

    private void onResourceResourceProgress(int progress, JSONObject extra){
        if (mCLLifeListener != null) {
            mCLLifeListener.onResourceProgress(progress);
        }
    }

    /**
     * Stores the source configs on the committed params, then handles each configured name.
     * "camera" reuses the existing CameraSource or creates one with the camera lifecycle, and
     * "imu" creates an IMUSource only when none exists. Other names and null configs are skipped.
     * Start times are summed and reported as sourceDuration.
     */
    private void runSources(SimpleBizParam param) {
        mCurrentRunState.mCurrentAppliedParams.mSourceConfigs = param.mSourceConfigs;
        if (param.mSourceConfigs != null && param.mSourceConfigs.size() > 0) {
            Set<String> sourceNameSet = param.mSourceConfigs.keySet();
            long totalSourceDuration = 0;
            for (String sourceName : sourceNameSet) {
                if (mDataSources == null) {
                    mDataSources = new HashMap<>();
                }
                boolean cameraSource = TextUtils.equals(sourceName, "camera");

                if (mDataSources.containsKey(sourceName) && !cameraSource) {
                    continue;
                }

                AbsSource source = null;
                boolean imuSource = TextUtils.equals(sourceName, "imu");
                if (cameraSource) {
                    if (mDataSources.containsKey(sourceName)) {
                        source = mDataSources.get(sourceName);
                    } else {
                        source = new CameraSource(mCameraLifeCycle);
                    }
                } else if (imuSource) {
                    source = new IMUSource();
                }
                if (source != null && param.mSourceConfigs.get(sourceName) != null) {

                    long currentTimeMillis = System.currentTimeMillis();
                    mDataSources.put(sourceName, source);
                    // The camera gets 30 s to report its start; other sources get 500 ms.
                    startSource(source, param, cameraSource ? 30 * 1000L : 500L);
                    totalSourceDuration += System.currentTimeMillis() - currentTimeMillis;
                }
            }
            if (mCLLifeListener != null) {
                mCLLifeListener.onInitializing("sourceDuration", totalSourceDuration);
            }
        }
    }

    /**
     * Runs only when a relayout or resize is pending and the graph has output_video.
     */
    private void showARViewIfNeed() {
        if ((!mCurrentRunState.mNeedRelayoutARView && !mCurrentRunState.mNeedReSizeARView) || !needRender()) {
            return;
        }

        Object mainThreadWait = new Object();
        mSuccessToAddRenderView = false;
        // Layout must run on the main thread, and the worker blocks up to 100 ms for its signal.
        // If the main thread finished before the wait began, the wait runs to its limit and the
        // flag still reads true. If layout has not finished by then, TIMEOUT_ADD_VIEW is thrown.
        Utils.runInMainThread(() -> layoutRenderViewOnMainThread(mainThreadWait));
        synchronized (mainThreadWait) {
            try {
                mainThreadWait.wait(100);
            } catch (InterruptedException e) {
            }
            if (!mSuccessToAddRenderView) {
                CameraLinkException.StatusCode statusCode = CameraLinkException.StatusCode.TIMEOUT_ADD_VIEW;
                throw new CameraLinkException(statusCode.ordinal(), statusCode.description());
            }
        }
        mCurrentRunState.mAlreadyAddView = !mCurrentRunState.mCurrentAppliedParams.mNeedARView;
    }

    /**
     * Runs on the main thread. With no committed state it signals nothing, so the waiting worker
     * times out.
     */
    private void layoutRenderViewOnMainThread(Object mainThreadWait) {
        if (mCurrentRunState != null && mCurrentRunState.mCurrentAppliedParams != null) {
            FrameLayout thisContainer = mCurrentRunState.mCurrentAppliedParams.getViewContainer();
            if (mCurrentRunState.mNeedRelayoutARView) {
                // For an ARTryWebContainer, the webview is kept and its index is passed on so the
                // render view is inserted at that position. Other containers are emptied and the
                // index stays -1.
                int removedChildIndex = -1;
                if (thisContainer instanceof ARTryWebContainer) {
                    ARTryWebContainer container = (ARTryWebContainer) thisContainer;
                    container.removeAllViewsExceptWebview();
                    removedChildIndex = container.getChildIndexOfWebview();
                } else {
                    thisContainer.removeAllViews();
                }
                // Hiding returns right after removing the views and skips any pending resize.
                if (!mCurrentRunState.mCurrentAppliedParams.mNeedARView) {
                    // 需要隐藏ar
                    mCurrentRunState.mAlreadyAddView = false;
                    mCurrentRunState.mNeedRelayoutARView = false;
                    synchronized (mainThreadWait) {
                        mSuccessToAddRenderView = true;
                        mainThreadWait.notifyAll();
                    }
                    return;
                }
                mFrameRenderView.realAddByIndex(thisContainer, removedChildIndex);
                mCurrentRunState.mAlreadyAddView = true;
                mCurrentRunState.mNeedRelayoutARView = false;
            }

            if (mCurrentRunState.mNeedReSizeARView) {
                // Non-positive sizes mean match parent, and negative offsets clamp to 0. For
                // example, width 0, height 600 and left -10 give MATCH_PARENT by 600 with a left
                // margin of 0.
                int width = mCurrentRunState.mCurrentAppliedParams.mARViewWidth <= 0 ? FrameLayout.LayoutParams.MATCH_PARENT : mCurrentRunState.mCurrentAppliedParams.mARViewWidth;
                int height = mCurrentRunState.mCurrentAppliedParams.mARViewHeight <= 0 ? FrameLayout.LayoutParams.MATCH_PARENT : mCurrentRunState.mCurrentAppliedParams.mARViewHeight;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                int leftMargin = mCurrentRunState.mCurrentAppliedParams.mARViewLeft < 0 ? 0 : mCurrentRunState.mCurrentAppliedParams.mARViewLeft;
                int topMargin = mCurrentRunState.mCurrentAppliedParams.mARViewTop < 0 ? 0 : mCurrentRunState.mCurrentAppliedParams.mARViewTop;
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;
                mFrameRenderView.setLayoutParams(params);
                mCurrentRunState.mNeedReSizeARView = false;
            }

            synchronized (mainThreadWait) {
                mSuccessToAddRenderView = true;
                mainThreadWait.notifyAll();
            }
        }
    }

    /**
     * Registers a StartSourceCallback, shares the EGL manager, connects the source with its config
     * and starts it. It then blocks until the callback reports or the timeout ends.
     */
    private void startSource(AbsSource source, SimpleBizParam param, long timeoutMillisecond) {
        StartSourceCallback startSourceCallback = new StartSourceCallback();
        source.setCameraLinkManager(this, startSourceCallback);
        source.setEglManager(mEglManager);
        source.connect(param.getBizId(), param.mSourceConfigs.get(source.srcName()));
        try {
            source.start();
        } catch (Throwable throwable) {
            CameraLinkException.StatusCode cameraStatusCode;
            if (source instanceof CameraSource) {
                cameraStatusCode = CameraLinkException.StatusCode.CAMERA_OPEN_FAIL;
            } else {
                cameraStatusCode = CameraLinkException.StatusCode.FAILED_START_SOURCE;
            }
            throw new CameraLinkException(cameraStatusCode.ordinal(), cameraStatusCode.description());
        }

        CameraLinkException.StatusCode statusCode;
        synchronized (startSourceCallback) {
            // The callback may already have fired during start, so the wait is skipped when a
            // result exists.
            if (startSourceCallback.mResultOfStartSource == null) {
                try {
                    startSourceCallback.wait(timeoutMillisecond);//wait for the callback notify
                } catch (InterruptedException e) {
                    //ignore
                }
            }
            source.setCameraLinkManager(this, null);
            statusCode = startSourceCallback.mResultOfStartSource;
            // No result within the timeout becomes TIMEOUT_CAMERA_PERMISSION for the camera and
            // FAILED_START_SOURCE for others, while a reported error keeps its own code. For
            // example, an IMU that never calls back within 500 ms throws FAILED_START_SOURCE.
            if (statusCode != CameraLinkException.StatusCode.OK) {
                if (source instanceof CameraSource
                        && startSourceCallback.mResultOfStartSource == null) {
                    startSourceCallback.mResultOfStartSource = CameraLinkException.StatusCode.TIMEOUT_CAMERA_PERMISSION;
                } else if (startSourceCallback.mResultOfStartSource == null) {
                    startSourceCallback.mResultOfStartSource = CameraLinkException.StatusCode.FAILED_START_SOURCE;
                }

                throw new CameraLinkException(startSourceCallback.mResultOfStartSource.ordinal(), startSourceCallback.mResultOfStartSource.description());
            }

        }
    }

    /**
     * Converts each non-null model into a native packet, first giving pack models the current
     * graph. used() is called once the packet wraps the pointer, and the whole map goes to the
     * graph in one call.
     */
    private void setSidePacket(Map<String, AbsCLDataModel> sidePackets) throws Throwable {
        if (sidePackets == null) {
            return;
        }
        Map<String, Packet> nativeSidePackets = new HashMap<>();
        for (String key : sidePackets.keySet()) {
            AbsCLDataModel model = sidePackets.get(key);
            if (model == null) {
                continue;
            }
            if (model instanceof AbsCLPackDataModel) {
                ((AbsCLPackDataModel) model).setGraph(mCurrentGraph);
            }
            model.makeNativeInstance();
            nativeSidePackets.put(key, Packet.create(model.getNativePtr()));
            model.used();
        }
        mCurrentGraph.setInputSidePackets(nativeSidePackets);
    }

    /**
     * Removes every source before stopping it, so the map ends empty even when a stop throws, and
     * resume has to build fresh sources.
     */
    private void stopSource() {
        if (mDataSources != null && mDataSources.size() > 0) {
            // iterate over a copy, entries are removed while looping
            for (String sourceName : new ArrayList<>(mDataSources.keySet())) {
                AbsSource remove = mDataSources.remove(sourceName);
                try {
                    remove.stop();
                } catch (Throwable throwable) {
                    String failedResumeSource = "failed resume the source[" + sourceName + "]...";
                    //ignore
                }
            }
        }
    }

    /**
     * Marks the graph as not running and detaches the render output. It then shuts down in order:
     * packet sources, input streams, wait until done, tear down. Each step has its own catch, so
     * one failure does not skip the rest.
     */
    private void stopGraph() {
        mIsPaused = true;
        mIsDestroyed = true;
        if (mFrameRenderView != null) {
            mFrameRenderView.removeSurfaceOutNode(mCurrentGraph);
        }

        if (mCurrentGraph != null) {
            try {
                mCurrentGraph.closeAllPacketSources();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            try {
                mCurrentGraph.closeAllInputStreams();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            try {
                mCurrentGraph.waitUntilGraphDone();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            try {
                mCurrentGraph.tearDown();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            mCurrentGraph = null;
        }

        packetCreator = null;
        // Dropping the strategy means the next CPU frame builds a new one and registers
        // output_video on the new graph.
        mCameraImageFrameFlowLimitStrategy = null;
        // Clears every runnable still queued on the worker, such as postData, listenData or runBiz
        // calls posted before this point.
        if (mWorkHandler != null)
            mWorkHandler.removeCallbacksAndMessages(null);
        if (mCLLifeListener != null) {
            mCLLifeListener.onStop();
        }
        // Frame-rate statistics restart with the next graph.
        mFpsForMicroTimeFPS = 0;
        mCountForMicroTimeFPS = 0;
        mPreTimeForMicroTimeFps = 0;
        mPreTimeForAVEFps = 0;
        mFpsForAVEFps = 0;
    }

    /**
     * Full teardown on the worker: sources, graph and GL manager, then the listener and run state.
     * Clearing mWorkHandler before quitting makes post drop all later calls.
     */
    private void release2(){
        stopSource();
        stopGraph();
        if (mEglManager != null) {
            mEglManager.release();
            mEglManager = null;
        }
        mCLLifeListener = null;
        mCurrentRunState = null;
        mWorkHandler = null;
        mWorkerThread.quit();
    }

    /**
     * While the graph is not running, the model is released and dropped, and a GPU image also
     * releases its texture frame. Data for streams the graph does not declare is dropped. If that
     * lookup itself throws, the data still goes through.
     */
    private void realPostData(String bizId, String inputStreamName, AbsCLDataModel absCLDataModel) {
        if (!isGraphRunning()) {
            try {

                if (absCLDataModel instanceof CLGPUImage) {
                    // 释放纹理的引用
                    ((CLGPUImage) absCLDataModel).getFrame().release();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            try {

                absCLDataModel.used();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return;
        }
        try {
            if (!mCurrentGraph.getGraphInputStreams().contains(inputStreamName)) {
                return;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Each video frame gets the next time value. Bound needSync models then go out with that
        // same timestamp, and the buffer is cleared.
        if ("input_video_gpu".equals(inputStreamName) || "input_video_yuv".equals(inputStreamName)) {
            time += 1;
            if (packetCreator == null) {
                packetCreator = new AndroidPacketCreator(mCurrentGraph);
            }
            Packet packet = null;
            if ("input_video_gpu".equals(inputStreamName)) {
                AppTextureFrame textureFrame = ((CLGPUImage) absCLDataModel).getFrame();
                textureFrame.setTemp(absCLDataModel);
                packet = packetCreator.createGpuBuffer(textureFrame);
            } else {
                CLCPUImage cpuImage = (CLCPUImage) absCLDataModel;
                // When allowCPUFrame refuses, the CPU frame is marked used and dropped.
                if (!allowCPUFrame()) {
                    try {
                        absCLDataModel.used();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    return;
                }
                if (mCameraImageFrameFlowLimitStrategy != null) {
                    // Each CPU frame sent takes one slot, which onFrameReceived returns when an
                    // output_video packet arrives. A frame with no buffer returns its slot at
                    // once.
                    mCameraImageFrameFlowLimitStrategy.lockOneFrame();
                }
                ByteBuffer byteBufferData = cpuImage.getByteBufferData();
                if (byteBufferData == null) {
                    if (mCameraImageFrameFlowLimitStrategy != null) {
                        mCameraImageFrameFlowLimitStrategy.unlockOneFrame();
                    }
                    cpuImage.used();
                    return;
                }
                // The buffer is rewound before the YUV packet is built from the image data.
                byteBufferData.position(0);
                packet = packetCreator.createYUVImage(cpuImage.data(), cpuImage.getWidth(), cpuImage.getHeight());
                cpuImage.used();
            }
            try {
                mCurrentGraph.addConsumablePacketToInputStream(inputStreamName, packet, time);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                notifyError(CameraLinkException.StatusCode.DATA_LOSS, mCLLifeListener);
            }
            // 发送绑定到这一帧的参数
            Set<Map.Entry<String, AbsCLDataModel>> entries = nextFrameBindParams.entrySet();
            for (Map.Entry<String, AbsCLDataModel> entry : entries) {
                try {
                    sendPacket(entry.getKey(), entry.getValue(), time);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    notifyError(CameraLinkException.StatusCode.DATA_LOSS, mCLLifeListener);
                }
            }
            nextFrameBindParams.clear();
            return;
        }
        // needSync models wait for the next video frame. Others go out at once with the batch's
        // minTime, which advances once per batch.
        if (absCLDataModel.needSync()) {
            nextFrameBindParams.put(inputStreamName, absCLDataModel);
        } else {
            try {
                if (!hasAddMinTime) {
                    hasAddMinTime = true;
                    minTime += 1;
                }
                sendPacket(inputStreamName, absCLDataModel, minTime);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Returns without sending when the graph is not running. Otherwise the model builds its native
     * instance and the packet wraps that pointer at the given timestamp.
     */
    private void sendPacket(String inputStreamName, AbsCLDataModel absCLDataModel, long timeStamp) throws Throwable {
        if (!isGraphRunning()) {
            return;
        }
        if (absCLDataModel instanceof AbsCLPackDataModel) {
            ((AbsCLPackDataModel) absCLDataModel).setGraph(mCurrentGraph);
        }
        absCLDataModel.makeNativeInstance();
        mCurrentGraph.addConsumablePacketToInputStream(inputStreamName,
                Packet.create(absCLDataModel.getNativePtr()), timeStamp);
    }

    /**
     * With no applied params, there is no limit. The strategy is built once per graph from
     * getMaxFramesInFlight, and the output_video callback that frees slots is registered at the
     * same moment.
     */
    private boolean allowCPUFrame() {
        if (mCurrentRunState.mCurrentAppliedParams == null) {
            return true;
        }
        if (mCameraImageFrameFlowLimitStrategy == null) {
            mCameraImageFrameFlowLimitStrategy = new CameraImageFrameFlowLimitStrategy(
                    mCurrentRunState.mCurrentAppliedParams.getMaxFramesInFlight()
            );
            //注册帧流程回调
            mCurrentGraph.addPacketCallbackToMap("output_video", packet -> onFrameReceived(packet));
        }
        return mCameraImageFrameFlowLimitStrategy.allow();
    }

    /**
     * Running means not paused, not stopped by stopGraph, and a graph present. realRunBiz clears
     * both flags after a successful graph start.
     */
    private boolean isGraphRunning() {
        return (!mIsPaused && !mIsDestroyed && mCurrentGraph != null);
    }

    /**
     * A null context fails. Otherwise it registers the application and initializes the resource
     * manager and the native asset manager; any throw gives false.
     */
    private boolean initContext(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Utils.setApplication(context);
            DefaultResourceManager.getInstance().init(context);
            AndroidAssetUtil.initializeNativeAssetManager(context);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * sSoLoaded is set before loading so repeated calls do not load twice. It is cleared on any
     * exception, including a null SoCompressConfig.useCompressSo failing to unbox. With compressed
     * libraries off, the remote loader's success flag decides the result.
     */
    public static void loadLibrary() {
        if (!sSoLoaded) {
            sSoLoaded = true;
            try {
                Boolean useCompressSo = SoCompressConfig.useCompressSo;
                String useCompressSoLog = "is use compress so[" + useCompressSo + "]...";
                // With compressed libraries on, System.loadLibrary is used, and success is assumed
                // unless it throws.
                if (!useCompressSo) {
                    sSoLoaded = RemoteSoProxy.loadSync("arfoundation").isLoadSuccess();
                } else {
                    System.loadLibrary("arfoundation");
                }
            } catch (Throwable exception) {
                Log.e("cameralink", "load library find exception", exception);
                sSoLoaded = false;
            }
        }
    }

    /**
     * Receives a source's start result: null means OK, otherwise the exception's status code is
     * stored.
     */
    public static class StartSourceCallback implements ICameraLinkCallBack<CameraLinkException> {

        public CameraLinkException.StatusCode mResultOfStartSource = null;

        static {
            ReportUtil.addClassCallTime(-323199461);
            ReportUtil.addClassCallTime(-833272969);
        }

        /**
         * Only this manager creates instances, one per startSource call.
         */
        private StartSourceCallback() {
        }

        /**
         * Synchronized on the object startSource waits on, so the stored result is visible when
         * notifyAll wakes it.
         */
        @Override
        public void onCall(CameraLinkException bean) {
            synchronized (this) {
                mResultOfStartSource = (bean == null ? CameraLinkException.StatusCode.OK : bean.getStatusCode());
                notifyAll();
            }
        }
    }

    private HandlerThread mWorkerThread;
    private Handler mWorkHandler;

    /**
     * Enqueues on the worker only while the handler exists and the thread is alive. Otherwise,
     * including after stop, the call is dropped without notice. Null runnables are ignored.
     */
    private void post(Runnable runnable) {
        if (mWorkHandler != null && mWorkerThread != null && mWorkerThread.isAlive()) {
            if (runnable != null) {
                try {
                    mWorkHandler.post(runnable);
                } catch (Throwable th) {
                    //ignore
                }
            }
        }
    }
}
