/*
 * Runs a CameraLink graph for AR try-on and reports each start as a ResultCode.
 * initCameraLinkGraph reads the JSON options into a GraphContextProvider, side packets and a
 * BizParam, then calls runGraph. runGraph creates the DefaultCameraLinkManager, either preloads or
 * runs the biz, and blocks for up to 180 s on a listener lock until a lifecycle callback stores
 * the result. Teardown in stopGraph is posted to SequenceExecutor, and onResume re-runs on that
 * same executor. Graph outputs, including the one-shot picture capture on "output_video", are
 * taken from the manager keyed by mBizId.
 */
package com.taobao.android.artry.engine.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.ProgressCallback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.OpenCameraConfig;
import com.taobao.android.artry.engine.CLARTryPacketAdapter;
import com.taobao.android.artry.engine.GraphType;
import com.taobao.android.artry.engine.IFrameTextureOutputReceiver;
import com.taobao.android.artry.engine.IView;
import com.taobao.android.artry.engine.listener.IOutCameraLinkDataListener;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.log.ARTryApplyException;
import com.taobao.android.artry.log.ARTryDimension;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.android.artry.log.ExceptionLog;
import com.taobao.android.artry.thread.AsyncThreadPool;
import com.taobao.android.artry.thread.SequenceExecutor;
import com.taobao.android.artry.utils.FileUtils;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.common.IRunnableExecutor;
import com.taobao.cameralink.config.OrangeConfig;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.framework.Graph;
import com.taobao.cameralink.manager.BizBean;
import com.taobao.cameralink.manager.BizParam;
import com.taobao.cameralink.manager.DefaultCameraLinkManager;
import com.taobao.cameralink.manager.interfaces.ICLDataModelCreator;
import com.taobao.cameralink.manager.interfaces.ICLLifeListener;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.cameralink.manager.interfaces.ICameraListener;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.cameralink.manager.model.flowdata.CLGpuBuffer;
import com.taobao.cameralink.manager.model.flowdata.CLPacket;
import com.taobao.cameralink.resource.v2.DownloadTaskRecorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * getView hands out the FrameLayout built when the constructor gets needSurfaceView true; the same
 * container is given to BizParam as the surface host.
 */
public class SimpleCameraLinkEngine extends BaseCameraLinkEngine implements IView {

    public static final String TAG;

    /**
     * Passed to BizParam.setMaxFramesInFlight in generateBizParam; it is 3 unless
     * initTryShoeCameraLinkGraph has set it to 8, and nothing here sets it back.
     */
    private int mMaxFramesInFight = 3;
    /**
     * Stays null when the engine is built with needSurfaceView false, so getView then returns
     * null.
     */
    private FrameLayout mSurfaceViewContainer = null;
    /**
     * Set true at the end of runGraph's non-preload branch, and set false by initCameraLinkGraph
     * and by the stopGraph task; while it is true, runGraph returns SUCCESS without doing
     * anything.
     */
    public boolean mIsSuccessToRun = false;
    /**
     * Read from "onlyPreloadBiz"; when a later init omits the key, the earlier value stays.
     */
    private boolean mIsOnlyPreloadBiz = false;
    /**
     * Read from "noNeedCameraForEngine2"; when true, GraphContextProvider.fetchConfig leaves out
     * the "camera" entry.
     */
    public boolean mForbidCamera = false;

    /**
     * Built anew by each initCameraLinkGraph and registered with OrangeConfig only while runGraph
     * runs; onResume re-runs only while both this and mCurrentBizParam are non-null.
     */
    public GraphContextProvider mCurrentGraphContextProvider;
    /**
     * Created on the first takePicture and reused by later captures.
     */
    public CLGPUBufferCreator mCLGPUBufferCreator;
    /**
     * Created in runGraph when null; the stopGraph task sets it back to null, so the next run
     * builds a fresh manager.
     */
    public DefaultCameraLinkManager mDefaultCameraLinkManager;
    public BizParam mCurrentBizParam;
    public Graph mGraph;
    /**
     * Filled by CameraLinkLifeListener.onStartBiz from the running graph; readPropertyFromGraph
     * reads it.
     */
    public Map<String, String> mGraphInfoMap;
    /**
     * Either the "biz_id" init value or a generated "ARTry_" id; it keys every postData,
     * listenData and removeDataListener call.
     */
    public String mBizId;
    /**
     * Created lazily by createCameraLinkListenerIfNeed and pointed again at the current manager
     * after each successful runBiz.
     */
    public CLPacketCameraLinkListener mCameraLinkDataListener;
    /**
     * Side packets keyed by stream name; the init hooks replace this map, and
     * fillInitParamFromOutter adds caller-supplied entries to it.
     */
    private Map<String, AbsCLDataModel> mInitSidePackets;

    private Activity mActivity;
    /**
     * Held as plain Object; runGraph uses it only if it implements ICameraListener.
     */
    private Object mCurrentCameraListenerObj;
    /**
     * Parent GL context from "outGLContext"; it is used only when runGraph constructs a new
     * manager.
     */
    private Object mCurrentParentContextObj;
    /**
     * Used by runGraph only when it is a ProgressCallback; any other type means no progress
     * reporting.
     */
    private Object mCurrentProgressCallbackObj;

    static {
        ReportUtil.addClassCallTime(-232499091);
        ReportUtil.addClassCallTime(1708876441);
        TAG = SimpleCameraLinkEngine.class.getSimpleName();
    }

    /**
     * When needSurfaceView is false, no container is created, and BizParam later gets a null view
     * container.
     */
    public SimpleCameraLinkEngine(Context context, boolean needSurfaceView) {
        super(context);

        if (needSurfaceView) {
            this.mSurfaceViewContainer = new FrameLayout(context);
        }
    }

    /**
     * Returns false without creating anything until runGraph has created the manager and mBizId is
     * non-empty; for example, a call before initCameraLinkGraph makes the output setters below
     * return false.
     */
    private boolean createCameraLinkListenerIfNeed() {
        if (mCameraLinkDataListener == null) {
            if (mDefaultCameraLinkManager == null || TextUtils.isEmpty(mBizId)) {
                return false;
            } else {
                mCameraLinkDataListener = new CLPacketCameraLinkListener();
                mCameraLinkDataListener.setDefaultCameraLinkManager(mBizId, mDefaultCameraLinkManager);
            }
        }
        return true;
    }

    /**
     * A non-empty "biz_id" wins; an absent or empty one falls back to "ARTry_" plus the inherited
     * fetchBizId result for the current graph and AR type.
     */
    private String fetchBizIdByType(JSONObject param) {
        String bizId = null;
        if (param != null && param.containsKey("biz_id")) {
            bizId = param.getString("biz_id");
        }
        if (!TextUtils.isEmpty(bizId)) {
            return bizId;
        }

        bizId = "ARTry_" + fetchBizId(mGraphType, mARType);
        return bizId;
    }

    /**
     * Defaults to 1, which GraphContextProvider treats as the front camera. Only 0 and 1 are
     * accepted: "0" gives 0, 2 stays 1, and "abc" throws NumberFormatException, which is logged
     * and leaves 1.
     */
    private int fetchCameraId(JSONObject param) {
        int cameraId = 1;
        if (param == null) {
            return cameraId;
        }

        if (!param.containsKey("cameraId")) {
            return cameraId;
        }

        Object cameraIdObj = param.get("cameraId");
        try {
            int tmp = Integer.valueOf(cameraIdObj.toString());
            if (tmp == 0 || tmp == 1) {
                cameraId = tmp;
            }
        } catch (Throwable throwable) {
            ALog.e(TAG, throwable, "some exceptions happened, when convert camera id...");
        }
        return cameraId;
    }

    /**
     * param must be non-null, because containsKey is called on it directly. Each non-null
     * sidePackets value is wrapped in an unsynced CLPacket and put into the existing map, so a
     * caller key such as "max_in_flight" overrides the hook's value. An empty sidePackets object
     * returns before "noNeedCameraForEngine2" is read, which leaves mForbidCamera at its earlier
     * value.
     */
    private void fillInitParamFromOutter(JSONObject param) {
        if (param.containsKey("sidePackets")) {
            JSONObject sidePackets = param.getJSONObject("sidePackets");
            if (Utils.isCollectionEmpty(sidePackets)) {
                return;
            }

            if (mInitSidePackets == null) {
                mInitSidePackets = new HashMap<String, AbsCLDataModel>();
            }

            for (String key : sidePackets.keySet()) {
                Object dataObj = sidePackets.get(key);
                if (dataObj == null) {
                    continue;
                }

                CLARTryPacketAdapter packetAdapter = new CLARTryPacketAdapter(dataObj);
                CLPacket packet = new CLPacket();
                packet.setPacketFactory(packetAdapter);
                packet.setNeedSync(false);
                mInitSidePackets.put(key, packet);
            }
        }

        // A value that cannot be read as a boolean is ignored, and mForbidCamera keeps its earlier
        // value.
        if (param.containsKey("noNeedCameraForEngine2")) {
            try {
                this.mForbidCamera = param.getBooleanValue("noNeedCameraForEngine2");
            } catch (Throwable t) {
                // ignore...
            }
        }
    }

    /**
     * The Activity is read from "camera_link_activity_key" only when none is held;
     * releaseCurrentState clears it, so the next init reads it again. A value of another type
     * throws ClassCastException, which initCameraLinkGraph turns into ENGINE_INIT_ERROR.
     */
    private BizParam generateBizParam(JSONObject param) {
        if (this.mActivity == null) {
            this.mActivity = (Activity) param.get("camera_link_activity_key");
        }

        // mBizId is overwritten on every init, so listeners registered under an older id are not
        // moved to the new one.
        mBizId = fetchBizIdByType(param);

        BizParam bizParam = new BizParam();
        // Reads mMaxFramesInFight and mInitSidePackets as they are now, so the type-specific hooks
        // and fillInitParamFromOutter must run before this.
        bizParam.setBizId(mBizId)
                .setMaxFramesInFlight(mMaxFramesInFight)
                .setSidePackets(mInitSidePackets)
                .setViewContainer(mSurfaceViewContainer)
                .setContext(mActivity);

        return bizParam;
    }

    /**
     * 释放其他状态办
     */
    private void releaseCurrentState() {
        // Only the per-run inputs are cleared here; the manager and mIsSuccessToRun are left to
        // the stopGraph task. With the provider and BizParam gone, onResume does nothing until the
        // next initCameraLinkGraph.
        if (this.mActivity != null) {
            this.mActivity = null;
        }

        mCurrentBizParam = null;
        mCurrentGraphContextProvider = null;
        mCurrentCameraListenerObj = null;
        mCurrentParentContextObj = null;
        mCurrentProgressCallbackObj = null;
    }

    /**
     * 停止当前引擎
     */
    private void stopGraph() {
        // Runs later on SequenceExecutor, so callers return before the manager has stopped. Each
        // step has its own try, so a failure to clear listener data still lets stop run. The
        // finally block always drops the manager and the run flag.
        SequenceExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCameraLinkDataListener != null) {
                        mCameraLinkDataListener.clearListenerDataIfNeed();
                    }
                } catch (Throwable throwable) {
                    // ignore...
                }

                try {
                    if (mDefaultCameraLinkManager != null) {
                        mDefaultCameraLinkManager.stop();
                    }
                } catch (Throwable throwable) {
                    // ignore...
                } finally {
                    mDefaultCameraLinkManager = null;
                    mIsSuccessToRun = false;
                }
            }
        });
    }

    @Override
    @Keep
    public void addConsumablePacketToInputStream(String streamName, CLARTryPacketAdapter packetData) throws ARTryApplyException {
        if (this.mDefaultCameraLinkManager == null) {
            throw new ARTryApplyException(ApplyErrorCode.APPLY_NO_ENGINE, "the DefaultCameraLinkManager is null");
        }

        try {
            CLPacket packet = new CLPacket();
            packet.setPacketFactory(packetData);
            packet.setNeedSync(false);
            this.mDefaultCameraLinkManager.postData(mBizId, new ICameraLink.PostParam(streamName, packet));
        } catch (IllegalArgumentException argumentException) {
            ALog.e(TAG, argumentException, "failed to convert data to the packet[%s], when invoking SimpleCameraLinkEngine#addConsumablePacketToInputStream...", streamName);
            throw new ARTryApplyException(ApplyErrorCode.FAILURE_APPLY_CONFIG_ERROR, argumentException);
        } catch (Throwable throwable) {
            ALog.e(TAG, throwable, "some exceptions happened, when invoking SimpleCameraLinkEngine#addConsumablePacketToInputStream...");
            throw new ARTryApplyException(ApplyErrorCode.APPLY_INNER_ERROR, throwable);
        }
    }

    /**
     * Returns null for a null exception and for any status without a mapping, such as OK; callers
     * choose their own fallback. For example, CAMERA_OPEN_FAIL gives OPEN_CAMERA_EXCEPTION.
     */
    public ResultCode convertCameraLinkExceptionToResultCode(CameraLinkException exception) {
        ResultCode resultCode = null;

        if (exception == null) {
            return resultCode;
        }

        if (exception.getStatusCode() == CameraLinkException.StatusCode.CAMERA_OPEN_FAIL) {
            resultCode = ResultCode.OPEN_CAMERA_EXCEPTION;
        } else if (exception.getStatusCode() == CameraLinkException.StatusCode.CAMERA_PERMISSION_FAIL) {
            resultCode = ResultCode.CAMERA_PERMISSION_ERROR;
        } else if (exception.getStatusCode() == CameraLinkException.StatusCode.RESOURCE_EXHAUSTED) {
            resultCode = ResultCode.ENGINE_MODEL_DOWNLOAD_ERROR;
        } else if (exception.getStatusCode() == CameraLinkException.StatusCode.FAILED_LOAD_SO) {
            resultCode = ResultCode.ENGINE_FAILED_LOAD_SO;
        } else if (exception.getStatusCode() == CameraLinkException.StatusCode.CL_LOAD_GRAPH_FAIL) {
            resultCode = ResultCode.ENGINE_GRAPH_LOAD_FAIL;
        }

        return resultCode;
    }

    /**
     * Defaults to PHOTO. The value is upper-cased before valueOf, so "photo" gives PHOTO; an
     * unknown name throws IllegalArgumentException, which is logged, and PHOTO is kept.
     */
    public OpenCameraConfig.CameraPresetLevel fetchCameraPreset(JSONObject param) {
        OpenCameraConfig.CameraPresetLevel presetLevel = OpenCameraConfig.CameraPresetLevel.PHOTO;
        if (param == null) {
            return presetLevel;
        }

        if (!param.containsKey("cameraPreset")) {
            return presetLevel;
        }

        Object presetObj = param.get("cameraPreset");
        try {
            presetLevel = OpenCameraConfig.CameraPresetLevel.valueOf(presetObj.toString().toUpperCase());
        } catch (Throwable throwable) {
            ALog.e(TAG, throwable, "some exceptions happened, when convert camera preset level...");
        }
        return presetLevel;
    }

    @Override
    public CameraLinkEffectHelper generateCameraLinkEffectHelper() {
        // Only AR_FACE graphs get the split-screen helper; every other type uses the base class
        // helper.
        if (this.mGraphType == GraphType.AR_FACE) {
            return new SplitScreenCameraLinkEffectHelper(this);
        } else {
            return super.generateCameraLinkEffectHelper();
        }
    }

    @Override
    public CLCameraConfig getCameraConfig() {
        // Null before the first runGraph and after the stopGraph task has run.
        return mDefaultCameraLinkManager == null ? null : mDefaultCameraLinkManager.getCameraConfig();
    }

    public ICameraLink getICameraLink() {
        return mDefaultCameraLinkManager;
    }

    @Override
    public View getView(Context context) {
        // do not need the view by context...
        return this.mSurfaceViewContainer;
    }

    @Override
    public final ResultCode initCameraLinkGraph(String graphPath, JSONObject initParam) {
        // clear the side packets...
        if (mInitSidePackets != null) {
            // Clears side packets left from the previous run, so an init that calls no hook does
            // not reuse old packets.
            mInitSidePackets.clear();
        }

        try {
            // init the specific initialization parameters...
            ResultCode resultCode = super.initCameraLinkGraph(graphPath, initParam);
            // fill the parameters...
            fillInitParamFromOutter(initParam);

            // fillInitParamFromOutter has already run at this point, so a failing super init still
            // changes side packets and mForbidCamera. A null initParam ends in the catch below
            // with ENGINE_INIT_ERROR.
            if (resultCode != ResultCode.SUCCESS) {
                return resultCode;
            }
            // Cleared so runGraph does not return early because of a run the caller has not
            // stopped.
            mIsSuccessToRun = false;

            int cameraId = fetchCameraId(initParam);
            // load the basic configuration...
            mCurrentGraphContextProvider = new GraphContextProvider(cameraId, initParam);
            // The raw graph file bytes; fetchConfig sends them Base64-encoded as "link".
            byte[] data = FileUtils.readBytesFromFile(graphPath);
            mCurrentGraphContextProvider.mGraphContent = data;

            //填入engine2是否需要时间顺序执行
            if (initParam.containsKey("needInitTimeSequenceForARFoundationEngine2")) {
                mCurrentGraphContextProvider.mNeedInitTimeSequence = initParam.getBooleanValue("needInitTimeSequenceForARFoundationEngine2");
            }

            // 填入实现算法的GL绘制/调用线程Context
            mCurrentParentContextObj = null;
            // The field is reset just above, so an init without "outGLContext" leaves no parent
            // context from an earlier init.
            if (initParam.containsKey("outGLContext")) {
                mCurrentParentContextObj = initParam.get("outGLContext");
            }

            // 初始化进度回调
            mCurrentProgressCallbackObj = initParam.get("progress_call_back");
            // Built after fillInitParamFromOutter so the BizParam carries the merged side packets
            // and the current frame limit.
            mCurrentBizParam = generateBizParam(initParam);
            // Replaced only when the key is present; otherwise the listener from the previous init
            // stays unless releaseCurrentState cleared it.
            if (initParam.containsKey("cameraListenerKey")) {
                mCurrentCameraListenerObj = initParam.get("cameraListenerKey");
            }

            // 是否需要进行预加载
            if (initParam.containsKey("onlyPreloadBiz")) {
                mIsOnlyPreloadBiz = initParam.getBooleanValue("onlyPreloadBiz");
            }

            // 算法正式开跑
            return runGraph();
        } catch (Throwable throwable) {
            // Any Throwable, including a failed file read or cast, is logged to the monitor and
            // reported as ENGINE_INIT_ERROR instead of being thrown.
            ResultCode resultCode = ResultCode.ENGINE_INIT_ERROR;
            ExceptionLog log = new ExceptionLog(
                    resultCode,
                    "SimpleCameraLinkEngine.super.initCameraLinkGraph",
                    throwable);
            ARTryMonitor.log(this.mMonitorSessionId, ARTryEvent.ARTryInitEvent, log);
            return resultCode;
        }
    }

    @Override
    public void initInteract3dCameraLinkGraph(JSONObject initParam) {
        // Each hook replaces the whole side-packet map with a single "max_in_flight" packet worth
        // 2; caller side packets are merged in later by fillInitParamFromOutter.
        mInitSidePackets = new HashMap<String, AbsCLDataModel>();
        CLARTryPacketAdapter<Integer> maxInFlight = new CLARTryPacketAdapter<Integer>(2);
        CLPacket packet = new CLPacket();
        packet.setPacketFactory(maxInFlight);
        mInitSidePackets.put("max_in_flight", packet);
    }

    @Override
    public void initMakeupCameraLinkGraph(JSONObject initParam) {
        // Same map as the interact-3D hook: a single "max_in_flight" of 2.
        mInitSidePackets = new HashMap<String, AbsCLDataModel>();
        CLARTryPacketAdapter<Integer> maxInFlight = new CLARTryPacketAdapter<Integer>(2);
        CLPacket packet = new CLPacket();
        packet.setPacketFactory(maxInFlight);
        mInitSidePackets.put("max_in_flight", packet);
    }

    @Override
    public void initTryFaceARCameraLinkGraph(JSONObject initParam) {
        // Face AR uses the makeup setup unchanged.
        this.initMakeupCameraLinkGraph(initParam);
    }

    @Override
    public void initTryGlassCameraLinkGraph(JSONObject initParam) {
        // Glass try-on also starts with only "max_in_flight" of 2.
        mInitSidePackets = new HashMap<String, AbsCLDataModel>();
        CLARTryPacketAdapter<Integer> maxInFlight = new CLARTryPacketAdapter<Integer>(2);
        CLPacket packet = new CLPacket();
        packet.setPacketFactory(maxInFlight);
        mInitSidePackets.put("max_in_flight", packet);
    }

    @Override
    public void initTryNailCameraLinkGraph(JSONObject initParam) {
        // Nail try-on also starts with only "max_in_flight" of 2.
        mInitSidePackets = new HashMap<String, AbsCLDataModel>();
        CLARTryPacketAdapter<Integer> maxInFlight = new CLARTryPacketAdapter<Integer>(2);
        CLPacket packet = new CLPacket();
        packet.setPacketFactory(maxInFlight);
        mInitSidePackets.put("max_in_flight", packet);
    }

    @Override
    public void initTryShoeCameraLinkGraph(JSONObject initParam) {
        // Shoe try-on allows 8 frames in flight, both in the side packet and in BizParam.
        mInitSidePackets = new HashMap<String, AbsCLDataModel>();
        CLARTryPacketAdapter<Integer> maxInFlight = new CLARTryPacketAdapter<Integer>(8);
        CLPacket packet = new CLPacket();
        packet.setPacketFactory(maxInFlight);
        mInitSidePackets.put("max_in_flight", packet);
        // Nothing here resets this to 3, so later graphs on this engine also get 8 frames in
        // flight.
        mMaxFramesInFight = 8;
    }

    @Override
    public void inputParamToGraph(JSONObject inputData) {
        // Returns quietly when there is no running manager or the input is empty.
        if (this.mDefaultCameraLinkManager == null || Utils.isCollectionEmpty(inputData)) {
            return;
        }

        try {
            Set<Map.Entry<String, Object>> sets = inputData.entrySet();
            // Each entry becomes its own unsynced packet posted to the stream named by its key;
            // for example, {"a":1,"b":"x"} makes two posts. A per-entry failure is logged and the
            // remaining entries are still sent.
            for (Map.Entry<String, Object> entry : sets) {
                String key = entry.getKey();
                try {
                    CLARTryPacketAdapter packetAdapter = new CLARTryPacketAdapter(inputData.get(key));
                    CLPacket packet = new CLPacket();
                    packet.setPacketFactory(packetAdapter);
                    packet.setNeedSync(false);
                    mDefaultCameraLinkManager.postData(mBizId, new ICameraLink.PostParam(key, packet));
                } catch (Throwable throwable) {
                    Log.e(TAG, "could not post the data["+key+"]", throwable);
                }
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "some exceptions happened, when invoking inputParamToGraph", throwable);
        }
    }

    @Override
    public void onDestroy() {
        // The stop is posted asynchronously, while release clears the per-run fields at once, so a
        // later onResume finds nothing to run.
        super.onDestroy();

        stopGraph();
        releaseCurrentState();
    }

    @Override
    public void onPause() {
        // Stops without releasing, so onResume still has the provider and BizParam it needs to
        // start again.
        stopGraph();
    }

    @Override
    public void onResume() {
        // Runs on the same SequenceExecutor as stopGraph, and the ResultCode from runGraph is
        // discarded. It is skipped after onDestroy or after a failed or preload-only run, because
        // those cleared the per-run fields.
        SequenceExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentGraphContextProvider != null && mCurrentBizParam != null) {
                    runGraph();
                }
            }
        });
    }

    @Override
    public String readPropertyFromGraph(String key) {
        // Returns null for an empty key, before onStartBiz has filled the map, or when the graph
        // does not define the key.
        if (!TextUtils.isEmpty(key) && this.mGraphInfoMap != null && this.mGraphInfoMap.containsKey(key)) {
            return this.mGraphInfoMap.get(key);
        } else {
            return null;
        }
    }

    /**
     * Blocks the calling thread for up to 180 000 ms while the manager starts. initCameraLinkGraph
     * calls it directly, and onResume calls it from SequenceExecutor.
     */
    public ResultCode runGraph() {
        // 已经成功开跑
        if (mIsSuccessToRun) {
            return ResultCode.SUCCESS;
        }

        // 正式开始启动
        ResultCode resultCode;
        try {
            if (this.mDefaultCameraLinkManager == null) {
                // Reuses a manager that no stop has cleared; otherwise it creates one with the
                // parent GL context taken from the last init.
                this.mDefaultCameraLinkManager = new DefaultCameraLinkManager("ARTry", this.mCurrentParentContextObj);
            }

            // 添加预配置文件
            OrangeConfig.getInstance().addDefaultConfigs(this.mCurrentGraphContextProvider);

            // 获取正式的进度回调
            ProgressCallback progressCallback = null;
            // The provider was added to OrangeConfig just above; the finally block removes it, so
            // it stays registered only while this call runs.
            if (this.mCurrentProgressCallbackObj instanceof ProgressCallback) {
                progressCallback = (ProgressCallback) this.mCurrentProgressCallbackObj;
            }

            //  算法预加载，完成之后就返回...
            if (this.mIsOnlyPreloadBiz) {
                // No progress listener is passed when there is no callback, so progress updates
                // are dropped.
                PreloadProgressListener preloadProgressListener = null;
                PreloadBizListener preloadBizListener = new PreloadBizListener();

                if (progressCallback != null) {
                    preloadProgressListener = new PreloadProgressListener();
                    preloadProgressListener.progressCallback = progressCallback;
                }

                this.mDefaultCameraLinkManager.preloadBiz(
                        this.mCurrentBizParam.getBizId(),
                        this.mCurrentBizParam.getSidePackets(),
                        this.mActivity,
                        preloadProgressListener,
                        preloadBizListener
                );

                // mInitResult is checked under the lock before waiting, so a callback that already
                // fired is not missed. The listener sets the result and calls notifyAll under the
                // same lock. An interrupt lands in the outer catch as ENGINE_INIT_ERROR.
                synchronized (preloadBizListener.mLock) {
                    if (preloadBizListener.mInitResult == null) {
                        preloadBizListener.mLock.wait(180 * 1000);
                    }

                    resultCode = preloadBizListener.mInitResult;
                    // Still null after the wait means no callback came within 180 s, which is
                    // reported as ENGINE_INIT_TIME_OUT_ERROR.
                    if (resultCode == null) {
                        resultCode = ResultCode.ENGINE_INIT_TIME_OUT_ERROR;
                    }
                }
            }
            //  算法正式开跑
            else {
                // A fresh lifecycle listener per run; its onError or onStartBiz fills mInitResult
                // and wakes the wait below.
                CameraLinkLifeListener bizLifeListener = new CameraLinkLifeListener();

                // 如果有进度回调信息
                if (progressCallback != null) {
                    bizLifeListener.mProgressCallback = progressCallback;
                }

                // Attached only for this call; the finally block detaches it again from the
                // BizParam kept for onResume.
                this.mCurrentBizParam.setLifeListener(bizLifeListener);
                // 设置相机回调
                if (mCurrentCameraListenerObj instanceof ICameraListener) {
                    this.mDefaultCameraLinkManager.setCameraListener((ICameraListener) this.mCurrentCameraListenerObj);
                }
                // 运行....
                this.mDefaultCameraLinkManager.runBiz(this.mCurrentBizParam);

                // Same pattern as the preload branch: check, then a timed wait, then a timeout
                // code if still null. A later callback overwrites the result, but only the value
                // present on wake-up is used.
                synchronized (bizLifeListener.mLock) {
                    if (bizLifeListener.mInitResult == null) {
                        bizLifeListener.mLock.wait(180 * 1000);
                    }

                    resultCode = bizLifeListener.mInitResult;
                    if (resultCode == null) {
                        resultCode = ResultCode.ENGINE_INIT_TIME_OUT_ERROR;
                    }
                }

                // Points an existing data listener at the current manager and biz id, because a
                // stop and resume creates a new manager.
                if (mCameraLinkDataListener != null) {
                    mCameraLinkDataListener.setDefaultCameraLinkManager(mBizId, mDefaultCameraLinkManager);
                }
                // 标志已经启动成功
                mIsSuccessToRun = true;
            }
        } catch (Throwable throwable) {
            // Any failure while starting, including an interrupt during the wait, is logged and
            // reported as ENGINE_INIT_ERROR.
            resultCode = ResultCode.ENGINE_INIT_ERROR;
            ExceptionLog log = new ExceptionLog(
                    resultCode,
                    "SimpleCameraLinkEngine.initCameraLinkGraph",
                    throwable);
            ARTryMonitor.log(this.mMonitorSessionId, ARTryEvent.ARTryInitEvent, log);
        } finally {
            // 自己移除掉自己的环境配置文件
            if (mCurrentGraphContextProvider != null) {
                OrangeConfig.getInstance().removeDefaultConfigs(mCurrentGraphContextProvider);
            }
            // 将生命周期监听置空
            if (this.mCurrentBizParam != null) {
                this.mCurrentBizParam.setLifeListener(null);
            }
        }

        // 如果结果不成功，则直接停止当前算法
        if (resultCode != ResultCode.SUCCESS || this.mIsOnlyPreloadBiz) {
            // Reached on failure and on every preload, even a successful one. mIsSuccessToRun may
            // already be true here, and the posted stop task resets it. Releasing clears the
            // per-run fields, so onResume will not rerun. A successful preload returns SUCCESS
            // with the manager being stopped, and is marked IS_PRELOAD.
            this.stopGraph();
            this.releaseCurrentState();

            if (resultCode == ResultCode.SUCCESS && this.mIsOnlyPreloadBiz) {
                ARTryMonitor.addAPPMonitorParams(
                        this.mMonitorSessionId,
                        ARTryEvent.ARTryInitEvent,
                        ARTryDimension.IS_PRELOAD.name(),
                        true);
            }
        }
        return resultCode;
    }

    @Override
    public boolean setOutCameraLinkListener(String outputName, IOutCameraLinkDataListener outDataListener) {
        boolean result = false;
        try {
            if (!createCameraLinkListenerIfNeed()) {
                return result;
            }

            result = mCameraLinkDataListener.setOutputDataReceiver(outputName, outDataListener);
        } catch (Throwable throwable) {
            Log.w(TAG, "setOutCameraLinkListener error...", throwable);
        }
        return result;
    }

    @Override
    public boolean setResultTextureReceiver(IFrameTextureOutputReceiver textureReceiver) {
        boolean result = false;
        try {
            if (!createCameraLinkListenerIfNeed()) {
                return result;
            }

            result = mCameraLinkDataListener.setOutputDataReceiver("output_video", textureReceiver);
        } catch (Throwable throwable) {
            Log.w(TAG, "setResultTextureReceiver error...", throwable);
        }

        return result;
    }

    @Override
    public void takePicture(final boolean needFaceRecognition, final Callback<Map<String, Bitmap>> takePictureListener) {
        // The creator is reused, so every capture builds buffers that convert frames to bitmaps on
        // AsyncThreadPool.
        if (mCLGPUBufferCreator == null) {
            mCLGPUBufferCreator = new CLGPUBufferCreator();
        }

        AsyncThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    TakePictureCallback callback = new TakePictureCallback();
                    // A null manager throws here; the catch below turns that into
                    // FAILURE_TAKE_PICTURE_ERROR for the listener.
                    mDefaultCameraLinkManager.listenData(
                            mBizId,
                            "output_video",
                            callback,
                            mCLGPUBufferCreator);

                    ResultCode resultCode = ResultCode.SUCCESS;
                    // 等待回调处理完成...
                    synchronized (callback) {
                        // mPictureMap is checked while holding the callback's monitor, so a frame
                        // that arrived before the wait is not lost. The wait is capped at 500 ms.
                        if (callback.mPictureMap == null) {
                            try {
                                callback.wait(500);
                            } catch (InterruptedException interruptedException) {
                                resultCode = ResultCode.FAILURE_TAKE_PICTURE_TIMEOUT;
                            }
                        }

                        // An interrupt gives FAILURE_TAKE_PICTURE_TIMEOUT. A plain 500 ms timeout
                        // leaves mIsInvoked false, and an empty map means no bitmap was made; both
                        // give FAILURE_TAKE_PICTURE_ERROR.
                        if (resultCode == ResultCode.SUCCESS) {
                            if (callback.mIsInvoked && !Utils.isCollectionEmpty(callback.mPictureMap)) {
                                Result.callbackResult(true, resultCode, callback.mPictureMap, takePictureListener);
                                return;
                            } else {
                                resultCode = ResultCode.FAILURE_TAKE_PICTURE_ERROR;
                            }
                        }

                        Result.callbackResult(false, resultCode, takePictureListener);
                    }
                } catch (Throwable throwable) {
                    ALog.e(TAG, throwable, "some exceptions happened, when invoking takePicture...");
                    Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, takePictureListener);
                }
            }
        });
    }

    //------------------------------------------------------------------------------------------------
    //
    //  class definition
    //
    //------------------------------------------------------------------------------------------------

    public class PreloadProgressListener implements ICameraLinkCallBack<Integer> {

        /**
         * Receives each integer preload progress and forwards it to onProgress with a null second
         * argument.
         */
        public ProgressCallback progressCallback;

        private PreloadProgressListener() {
        }

        @Override
        public void onCall(Integer progress) {
            if (progressCallback != null) {
                this.progressCallback.onProgress(progress, null);
            }
        }
    }

    /**
     * Maps the preload outcome to a ResultCode and wakes runGraph. A mapped status keeps its code,
     * OK becomes SUCCESS, and any other unmapped status becomes ENGINE_INIT_ERROR.
     */
    public class PreloadBizListener implements ICameraLinkCallBack<CameraLinkException> {

        /**
         * Monitor shared with runGraph's wait; mInitResult is written and read only while it is
         * held.
         */
        public Object mLock = new Object();
        public ResultCode mInitResult;

        private PreloadBizListener() {
        }

        @Override
        public void onCall(CameraLinkException cameraLinkException) {
            synchronized (this.mLock) {
                ResultCode resultCode = convertCameraLinkExceptionToResultCode(cameraLinkException);

                if (resultCode == null && cameraLinkException.getStatusCode() == CameraLinkException.StatusCode.OK) {
                    resultCode = ResultCode.SUCCESS;
                } else if (resultCode == null) {
                    resultCode = ResultCode.ENGINE_INIT_ERROR;
                }

                this.mInitResult = resultCode;
                this.mLock.notifyAll();
            }
        }
    }

    /**
     * Carries one runBiz start result back to runGraph: onError or onStartBiz writes mInitResult
     * under mLock and calls notifyAll. It also forwards resource progress and download statistics.
     */
    public class CameraLinkLifeListener extends ICLLifeListener.EmptyLifeListener {

        public Object mLock = new Object();
        public ResultCode mInitResult;
        public ProgressCallback mProgressCallback;

        private CameraLinkLifeListener() {
        }

        @Override
        public void onError(CameraLinkException cameraLinkException) {
            synchronized (this.mLock) {
                ResultCode resultCode = convertCameraLinkExceptionToResultCode(cameraLinkException);
                if (resultCode == null) {
                    resultCode = ResultCode.ENGINE_INIT_ERROR;
                }
                ExceptionLog log = new ExceptionLog(
                        resultCode,
                        "SimpleCameraLinkEngine.onError",
                        cameraLinkException);
                ARTryMonitor.log(mMonitorSessionId, ARTryEvent.ARTryInitEvent, log);

                this.mInitResult = resultCode;
                this.mLock.notifyAll();
            }
        }

        @Override
        public void onStart() {
            // 初始化统计信息
            createRenderMonitor();
        }

        @Override
        public void onStartBiz(BizBean bizBean) {
            try {
                mGraph = bizBean.getGraph();
                mGraphInfoMap = mGraph.getGraphInfoConfig();
            } catch (Throwable throwable) {
                ResultCode resultCode = ResultCode.ENGINE_INIT_ERROR;
                ExceptionLog log = new ExceptionLog(
                        resultCode,
                        "SimpleCameraLinkEngine.onStartBiz",
                        throwable);
                ARTryMonitor.log(mMonitorSessionId, ARTryEvent.ARTryInitEvent, log);
                synchronized (this.mLock) {
                    this.mInitResult = resultCode;
                    this.mLock.notifyAll();
                }
                return;
            }

            synchronized (this.mLock) {
                this.mInitResult = ResultCode.SUCCESS;
                this.mLock.notifyAll();
            }
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onResourceLoadAllFinish(DownloadTaskRecorder allResources) {
            if (allResources == null) {
                return;
            }

            // 上报资源下载信息...
            ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryInitEvent, ARTryDimension.IS_DOWNLOAD.name(), allResources.mIsDownload);
            ARTryMonitor.addAPDownloadParamsForMonitor(mMonitorSessionId, ARTryEvent.ARTryInitEvent, allResources.mDownloadTime);
        }

        @Override
        public void onResourceProgress(int progress) {
            if (this.mProgressCallback != null) {
                this.mProgressCallback.onProgress(progress, null);
            }
        }
    }

    /**
     * 用来截图
     */
    public class TakePictureCallback implements ICameraLinkCallBack<CLGpuBuffer> {

        /**
         * Makes the callback accept only the first frame; later frames return at once.
         */
        public boolean mIsInvoked = false;
        public Map<String, Bitmap> mPictureMap;

        private TakePictureCallback() {
        }

        @Override
        public void onCall(CLGpuBuffer clGpuBuffer) {
            if (this.mIsInvoked) {
                return ;
            }

            this.mIsInvoked = true;

            Bitmap effectPicture = null;
            try {
                if (mDefaultCameraLinkManager != null) {
                    mDefaultCameraLinkManager.removeDataListener(mBizId, "output_video", this);
                }
                effectPicture = clGpuBuffer.getBitmap();
                clGpuBuffer.cleanBitmap();
            } catch (Throwable throwable) {
                ALog.e(TAG, throwable, "some exceptions happened, when invoking TakePictureCallback...");
            }

            synchronized (this) {
                this.mPictureMap = new HashMap<String, Bitmap>();
                if (effectPicture != null) {
                    mPictureMap.put("effectPicture", effectPicture);
                }

                this.notifyAll();
            }
        }
    }

    public class GraphContextProvider extends OrangeConfig {

        /**
         * Graph file bytes set by initCameraLinkGraph after construction; fetchConfig reads them
         * on each call.
         */
        public byte[] mGraphContent;
        private String mCameraConfig;
        public boolean mNeedInitTimeSequence;

        /**
         * Starts from a fixed default camera JSON. cameraId 0 switches "open.isFront" to false,
         * and the preview size comes from the preset level. Optional
         * "previewWidth"/"previewHeight" are stored as previewViewWidth/Height, and
         * needCpuData/needGpuData override the defaults.
         */
        public GraphContextProvider(int cameraId, JSONObject param) {
            JSONObject defaultCameraConfig = JSON.parseObject("{\"open\":{\"isFront\":true},\"preview\":{\"previewWidth\":1280,\"previewHeight\":720,\"availablePreviewRatio\":0.75,\"autoFocus\":true,\"openFlash\":false,\"autoWhiteBalance\":false,\"focusAreas\":[[0,0,0.2,0.3],[0.3,0.2,0.4,0.4]],\"needRenderFrame\":true,\"needCpuData\":true,\"needCameraConfig\":true,\"needGpuData\":false,\"zoomRatio\":1,\"sceneModel\":-1},\"takePhoto\":{\"pictureWidth\":1280,\"pictureHeight\":720,\"pictureFormat\":0,\"pictureQuality\":80,\"openFlash\":false},\"zoom\":{\"ratio\":1}}");

            // camera id 0 is the back camera
            if (cameraId == 0) {
                defaultCameraConfig.getJSONObject("open").put("isFront", false);
            }

            // param must be non-null: fetchCameraPreset accepts null, but the containsKey calls
            // below would throw.
            int[] previewSize = OpenCameraConfig.getPreviewSizeByLevel(fetchCameraPreset(param));
            JSONObject previewConfig = defaultCameraConfig.getJSONObject("preview");
            previewConfig.put("previewWidth", previewSize[0]);
            previewConfig.put("previewHeight", previewSize[1]);
            if (param.containsKey("previewWidth")) {
                previewConfig.put("previewViewWidth", param.get("previewWidth"));
            }

            if (param.containsKey("previewHeight")) {
                previewConfig.put("previewViewHeight", param.get("previewHeight"));
            }


            if (param.containsKey("needCpuData")) {
                previewConfig.put("needCpuData", param.get("needCpuData"));
            }

            if (param.containsKey("needGpuData")) {
                previewConfig.put("needGpuData", param.get("needGpuData"));
            }


            // 1.0f forces float division; a 1280x720 preview gives 720/1280 = 0.5625, while
            // integer division would give 0.
            previewConfig.put("availablePreviewRatio", 1.0f * previewSize[1] / previewSize[0]);
            // Serialized once here; fetchConfig returns the same string on every call.
            this.mCameraConfig = defaultCameraConfig.toJSONString();
        }

        @Override
        public Map<String, String> fetchConfig(String s) {
            Map<String, String> configMap = new HashMap<String, String>();

            byte[] graphData = Base64.encode(this.mGraphContent, Base64.DEFAULT);
            configMap.put("link", new String(graphData, StandardCharsets.UTF_8));
            if (!mForbidCamera) {
                configMap.put("camera", mCameraConfig);
            }
            if (mNeedInitTimeSequence) {
                configMap.put("needInitTimeSequence", "" + mNeedInitTimeSequence);
            }
            return configMap;
        }
    }

    public static class CLGPUBufferCreator implements ICLDataModelCreator<CLGpuBuffer> {

        static {
            ReportUtil.addClassCallTime(878173856);
            ReportUtil.addClassCallTime(1726631209);
        }

        private CLGPUBufferCreator() {
        }

        /**
         * Each buffer converts frames to bitmaps, with the conversion work submitted to
         * AsyncThreadPool; TakePictureCallback later reads the result through getBitmap.
         */
        @Override
        public CLGpuBuffer create() {
            CLGpuBuffer buffer = new CLGpuBuffer();
            buffer.setNeedBitmapConvert(true, new IRunnableExecutor() {
                @Override
                public void post(Runnable runnable) throws Throwable {
                    AsyncThreadPool.getInstance().submit(runnable);
                }
            });
            return buffer;
        }
    }
}
