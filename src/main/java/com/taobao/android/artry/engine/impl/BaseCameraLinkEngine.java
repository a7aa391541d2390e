/*
 * Base engine that builds a CameraLink graph from init params and routes effect apply and clear
 * requests to a CameraLinkEffectHelper. initEngine loads the arfoundation native library and reads
 * the monitor session id, engine type and graph type. It then creates the helper, calls the init
 * hook for that graph type, and applies default face shape, eye enlarge and smoother effects for
 * makeup and AR_GLASS graphs. Until the helper exists, applyEffect returns APPLY_NO_ENGINE and the
 * clear methods return early. Lifecycle callbacks drive an optional render monitor task whose
 * watchRenderInfo reports getFPS, the camera FPS and the last CameraLink exception.
 */
package com.taobao.android.artry.engine.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.BuildConfig;
import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.common.EffectType;
import com.taobao.android.artry.common.EffectTypeHolder;
import com.taobao.android.artry.constants.ARType;
import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.engine.CLARTryPacketAdapter;
import com.taobao.android.artry.engine.GraphType;
import com.taobao.android.artry.engine.IEngine;
import com.taobao.android.artry.engine.IFrameTextureOutputReceiver;
import com.taobao.android.artry.engine.bean.BaseUnit;
import com.taobao.android.artry.engine.bean.EyeLargeUnit;
import com.taobao.android.artry.engine.bean.FaceShapeUnit;
import com.taobao.android.artry.engine.bean.SmootherUnit;
import com.taobao.android.artry.engine.listener.IOutCameraLinkDataListener;
import com.taobao.android.artry.log.ARTryApplyException;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMeasure;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.android.artry.log.ApplyEventMonitor;
import com.taobao.android.artry.log.ExceptionLog;
import com.taobao.android.artry.log.RenderMonitorTask;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.api.RemoteSoProxy;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 最基本的支持 cameraLink 的抽象 engine
 */
public abstract class BaseCameraLinkEngine implements IEngine {
    private static final String TAG = BaseCameraLinkEngine.class.getSimpleName();
    public final Context mContext;

    /**
     * Volatile so a value stored here is visible to the render monitor's watchRenderInfo, which
     * logs any non-null value as RENDER_ERROR on each call.
     */
    public volatile CameraLinkException mCurrentCameraLinkException;

    /**
     * Reported as CAMERA_FPS by the render monitor; it stays 0 until something assigns it.
     */
    public volatile float mCurrentCameraFPS = 0f;

    /**
     * Null until initCameraLinkGraph runs. While it is null, applyEffect returns APPLY_NO_ENGINE
     * and clearAllEffect and clearEffectsWithTypeList return at once.
     */
    public CameraLinkEffectHelper mCameraLinkEffectHelper;

    /**
     * Starts as NO_SUPPORT; in this class it is replaced only when initEngine finds a non-null
     * graph type in the params.
     */
    public GraphType mGraphType = GraphType.NO_SUPPORT;

    /**
     * Stays null when the engine_type key is absent, and clearAllEffect then falls through to the
     * graph-type switch.
     */
    public ARType mARType;

    /**
     * Every monitor log and event in this class is tagged with this id, including the render
     * monitor created from it; it stays null when params are null.
     */
    public String mMonitorSessionId;

    /**
     * createRenderMonitor stops any previous task before replacing it, and onDestroy stops and
     * drops it.
     */
    private RenderMonitorTask mRenderMonitorTask;

    static {
        ReportUtil.addClassCallTime(-590449140);
        ReportUtil.addClassCallTime(1070724406);
    }

    public BaseCameraLinkEngine(Context context) {
        this.mContext = context;
    }

    /**
     * 生成原子的 业务Id， 表示引擎的类型
     * @param graphType
     * @param arType
     * @return
     */
    public static String fetchBizId(GraphType graphType, ARType arType) {
        // Joins the ARType's string form with the graph name. For example, an ARType printing as
        // TRY_SHOE with graph AR_SHOE_2 gives TRY_SHOE_AR_SHOE_2. A null graph gives the ARType
        // alone, and a null arType becomes "null" by string concatenation.
        String tag = "";
        if (graphType != null) {
            tag = "_" + graphType.name();
        }
        return arType + tag;
    }

    private ResultCode fetchEngineType(JSONObject params) {
        // initEngine reaches this after reading the session id, so null params end initialization
        // here with ENGINE_TYPE_ERROR.
        if (params == null) {
            return ResultCode.ENGINE_TYPE_ERROR;
        }
        try {
            // The value stored under engine_type must already be an ARType object; a string or any
            // other type throws ClassCastException, which is logged and returned as
            // ENGINE_TYPE_ERROR. A missing key yields null and still counts as SUCCESS.
            this.mARType = (ARType) params.get("engine_type");
        }catch (Throwable throwable) {
            ResultCode code = ResultCode.ENGINE_TYPE_ERROR;
            ExceptionLog exceptionLog = new ExceptionLog(code, "could not fetch engine type from the init params of the cameralink engine...", throwable);
            ARTryMonitor.log(this.mMonitorSessionId, ARTryEvent.ARTryInitEvent, exceptionLog);
            return code;
        }
        return ResultCode.SUCCESS;
    }

    /**
     * 初始化引擎
     */
    public final ResultCode initEngine(String uuid, JSONObject params) {
        // Any Throwable from either load path leaves this false, so a failed load returns
        // ENGINE_FAILED_LOAD_SO before any params are read.
        boolean hasLoadedSOLib = false;
        try {
            // 非 playground 环境，才需要从 cameralink remote 加载相应的 so
            if (!BuildConfig.IS_PLAYGROUND_ENV) {
                hasLoadedSOLib = RemoteSoProxy.loadSync("arfoundation").isLoadSuccess();
            } else {
                System.loadLibrary("arfoundation");
                hasLoadedSOLib = true;
            }
        } catch (Throwable throwable) {
        }
        if (!hasLoadedSOLib) {
            return ResultCode.ENGINE_FAILED_LOAD_SO;
        }
        //fetch session id
        if (params != null) {
            this.mMonitorSessionId = params.getString("monitorSessionIdKey");
        }
        // fetch engine type
        ResultCode result = this.fetchEngineType(params);
        if (result != ResultCode.SUCCESS) {
            return result;
        }

        //fetch graph
        GraphType graph = fetchGraphType(params);
        // A missing key, a value of the wrong type and null params all arrive here as null;
        // mGraphType then keeps its previous value.
        if (graph == null) {
            return ResultCode.ENGINE_GRAPH_NULL;
        }
        this.mGraphType = graph;
        try {
            // This must precede the default effects because it creates mCameraLinkEffectHelper,
            // without which each applyEffect would return APPLY_NO_ENGINE. The codes those
            // applyEffect calls return are ignored, so only a thrown Throwable turns the result
            // into ENGINE_INIT_ERROR.
            ResultCode resultCode = this.initCameraLinkGraph(uuid, params);
            if (this.isNeedBeautyShape()) {
                // 处理生成的初始化效果
                applyEffect(EffectType.FACE_SHAPE, Arrays.asList(new BaseUnit[]{new FaceShapeUnit()}));
                applyEffect(EffectType.EYE_LARGE, Arrays.asList(new BaseUnit[]{new EyeLargeUnit()}));
                applyEffect(EffectType.SMOOTHER, Arrays.asList(new BaseUnit[]{new SmootherUnit()}));
            }
            return resultCode;
        }catch (Throwable throwable) {
            ResultCode code = ResultCode.ENGINE_INIT_ERROR;
            ExceptionLog exceptionLog = new ExceptionLog(code, "BaseCameraLinkEngine.initEngine", throwable);
            ARTryMonitor.log(this.mMonitorSessionId, ARTryEvent.ARTryInitEvent, exceptionLog);
            return code;
        }
    }

    /**
     * 是否需要在初始化时就设置美妆的算法效果
     * @return
     */
    public boolean isNeedBeautyShape() {
        // True for MAKEUP_ONLY, MAKEUP_WITH_FACE_ART, AR_FACE, MAKEUP_LIGHT and AR_GLASS; it reads
        // mGraphType, which initEngine assigns just before this check.
        return isMakeup(this.mGraphType) || mGraphType == GraphType.AR_GLASS;
    }

    private GraphType fetchGraphType(JSONObject initParams) {
        if (initParams == null) {
            return null;
        }
        try {
            // A value of another type throws here and is logged; that case and a missing key both
            // return null.
            return (GraphType) initParams.get("graphType");
        } catch (Throwable throwable) {
            ExceptionLog exceptionLog = new ExceptionLog(ResultCode.ENGINE_GRAPH_NULL, "could not fetch graph type from the init params of the cameralink engine...", throwable);
            ARTryMonitor.log(this.mMonitorSessionId, ARTryEvent.ARTryInitEvent, exceptionLog);
        }
        return null;
    }


    //****************************************************** 初始化相关的操作 ******************************************************

    /**
     * 初始化 cameraLink 中的 graph
     * @param params 外部设置初始化的参数列表
     */
    public ResultCode initCameraLinkGraph(String uuid, JSONObject params) {
        // The helper is assigned before initCameraLinkGraphByType, so the per-graph hooks already
        // see a non-null mCameraLinkEffectHelper; subclasses can supply another helper by
        // overriding generateCameraLinkEffectHelper.
        this.mCameraLinkEffectHelper = generateCameraLinkEffectHelper();
        this.initCameraLinkGraphByType(params);
        return ResultCode.SUCCESS;
    }

    /**
     * 生成 CameraLinkEffectHelper
     * @return
     */
    public CameraLinkEffectHelper generateCameraLinkEffectHelper() {
        return new CameraLinkEffectHelper(this);
    }


    /**
     * 根据 GraphType 来初始化对应 GraphType 需要的相关属性
     */
    private void initCameraLinkGraphByType(JSONObject params) {
        // Makeup graphs split into AR_FACE and the other makeup types. Among the rest only
        // AR_SHOE_2, AR_GLASS, INTERACT3D_GRAPH and AR_NAIL have hooks, so AR_WATCH, NO_SUPPORT
        // and any other type run no graph-specific init.
        if (isMakeup(this.mGraphType)) {
            if (this.mGraphType == GraphType.AR_FACE) {
                this.initTryFaceARCameraLinkGraph(params);
            } else {
                this.initMakeupCameraLinkGraph(params);
            }
        } else {
            if (this.mGraphType == GraphType.AR_SHOE_2) {
                this.initTryShoeCameraLinkGraph(params);
            } else if (this.mGraphType == GraphType.AR_GLASS) {
                this.initTryGlassCameraLinkGraph(params);
            } else if (this.mGraphType == GraphType.INTERACT3D_GRAPH) {
                this.initInteract3dCameraLinkGraph(params);
            }else if (this.mGraphType == GraphType.AR_NAIL) {
                this.initTryNailCameraLinkGraph(params);
            }
        }
    }

    /**
     * 是否是美妆的
     * @param graphType
     * @return
     */
    public static boolean isMakeup(GraphType graphType) {
        return graphType == GraphType.MAKEUP_ONLY || graphType == GraphType.MAKEUP_WITH_FACE_ART || graphType == GraphType.AR_FACE || graphType == GraphType.MAKEUP_LIGHT;
    }

    /**
     * Each graph init hook below is empty here and is called by initCameraLinkGraphByType only for
     * its own graph type.
     */
    public void initInteract3dCameraLinkGraph(JSONObject params) {

    }

    public void initTryNailCameraLinkGraph(JSONObject params) {

    }

    public void initTryGlassCameraLinkGraph(JSONObject params) {

    }

    public void initTryFaceARCameraLinkGraph(JSONObject params) {

    }

    public void initTryShoeCameraLinkGraph(JSONObject params) {

    }

    public void initMakeupCameraLinkGraph(JSONObject params) {

    }

    public CLCameraConfig getCameraConfig() {
        return null;
    }

    public void inputParamToGraph(JSONObject params) {

    }

    @Override
    public void sendFrameBuffer(CameraData data) {

    }

    //****************************************************** 声明周期相关的操作 ******************************************************

    @Override
    public void onCreated() {
    }

    @Override
    public void onStarted(){}

    @Override
    public void onPause() {
        // Pause and resume are no-ops until createRenderMonitor has built a task, and again after
        // onDestroy.
        if (this.mRenderMonitorTask != null) {
            this.mRenderMonitorTask.pause();
        }
    }

    @Override
    public void onResume() {
        if (this.mRenderMonitorTask != null) {
            this.mRenderMonitorTask.resume();
        }
    }

    @Override
    public void onStop(){}

    @Override
    public void onDestroy() {
        // The interval FPS event is sent even when no monitor was created; unless getIntervalFPS
        // is overridden it reports 0.
        ApplyEventMonitor.sendApplyBeforeEvent(this.mMonitorSessionId, getIntervalFPS());
        if (this.mRenderMonitorTask != null) {
            this.mRenderMonitorTask.stop();
            this.mRenderMonitorTask = null;
        }
    }

    /**
     * 创建渲染监控 loop
     */
    public void createRenderMonitor() {
        if (this.mRenderMonitorTask != null) {
            // Any earlier task is stopped before the field is overwritten, so repeated calls
            // replace the task rather than leaving the old one unstopped.
            this.mRenderMonitorTask.stop();
        }
        // The session id is read when the task is built, so this should be called after initEngine
        // has set mMonitorSessionId.
        this.mRenderMonitorTask = new RenderMonitorTask(this.mMonitorSessionId) {
            @Override
            public void watchRenderInfo(String uuid) {
                ARTryEvent arTryEvent = ARTryEvent.ARTryRenderEvent;
                ARTryMonitor.addAPPMonitorParams(uuid, arTryEvent, ARTryMeasure.RENDER_TIME.name(), BaseCameraLinkEngine.this.getFPS());
                ARTryMonitor.addAPPMonitorParams(uuid, arTryEvent, ARTryMeasure.CAMERA_FPS.name(), BaseCameraLinkEngine.this.mCurrentCameraFPS);
                // Copying the volatile field into a local makes the null check and the log use the
                // same exception even if the field changes in between.
                CameraLinkException cameraLinkException = BaseCameraLinkEngine.this.mCurrentCameraLinkException;
                if (cameraLinkException != null) {
                    ARTryMonitor.log(uuid, arTryEvent, new ExceptionLog(ResultCode.RENDER_ERROR, "the error of camera link engine", cameraLinkException));
                }
            }
        };
    }

    //****************************************************** 开发者已有的实现/要重写的实现 ******************************************************

    /**
     * 返回 FPS
     * @return
     */
    public float getFPS() {
        // Returns 0 unless overridden, and the render monitor then reports 0 as RENDER_TIME.
        return 0;
    }

    /**
     * 返回区间内的 FPS
     * @return
     */
    public float getIntervalFPS() {
        // Returns 0 unless overridden; onDestroy sends this value with the apply event.
        return 0;
    }

    /**
     * 读取 graph 中的某个属性
     * @param key
     * @return
     */
    public abstract String readPropertyFromGraph(String key);

    /**
     * A graph version property made only of digits wins, e.g. "12" gives 12. Without it,
     * INTERACT3D_GRAPH, AR_WATCH and AR_GLASS get 3, AR_FACE and AR_NAIL get 2, and every other
     * type gets the caller's default.
     */
    public int getEffectVersionFromGraph(int defaultEffectVersion) {
        String effectVersionStr = readPropertyFromGraph("version");
        if (!TextUtils.isEmpty(effectVersionStr) && TextUtils.isDigitsOnly(effectVersionStr)) {
            // 尝试解析 effectVersion
            try {
                // A digit string beyond int range, such as "99999999999", throws here and falls
                // through to the graph-type rules.
                return Integer.valueOf(effectVersionStr);
            }catch (Throwable throwable) {

            }
        }
        // 没找到 graph 中的 effectVersion，按 graph 类型选择，否则使用默认值
        if (this.mGraphType == GraphType.INTERACT3D_GRAPH
                || this.mGraphType == GraphType.AR_WATCH
                || this.mGraphType == GraphType.AR_GLASS
        ) {
            return 3;
        }else if (this.mGraphType == GraphType.AR_FACE
                || this.mGraphType == GraphType.AR_NAIL) {
            return 2;
        }
        return defaultEffectVersion;
    }

    /**
     * 添加可消费包到 cameralink engine 的输入流中
     * @param effectTypeName
     */
    public abstract void addConsumablePacketToInputStream(String effectTypeName, CLARTryPacketAdapter callback) throws ARTryApplyException;

    /**
     * The base implementation does nothing with the receiver and reports true; the same holds for
     * setOutCameraLinkListener.
     */
    public boolean setResultTextureReceiver(IFrameTextureOutputReceiver receiver) {
        return true;
    }

    public boolean setOutCameraLinkListener(String engineTypeName, IOutCameraLinkDataListener listener) {
        return true;
    }

    /**
     * Returns a new list, so callers can change it without touching the graph type's
     * SUPPORTED_EFFECT_TYPE_LIST. Before initEngine the type is NO_SUPPORT rather than null, so
     * this throws only if mGraphType was set to null.
     */
    public List<EffectType> getSupportEffectTypeList() throws Exception {
        if (mGraphType == null) {
            throw new IllegalStateException("the graph type is null...");
        } else {
            return new ArrayList<>(mGraphType.SUPPORTED_EFFECT_TYPE_LIST);
        }

    }

    @Override
    public ApplyErrorCode applyEffect(EffectType effectType, List<BaseUnit> unitList) {
        // Builds a holder from the type alone, passing null as the second argument, and delegates
        // to the holder overload.
        EffectTypeHolder effectTypeHolder = EffectTypeHolder.createEffectHolder(effectType, null);
        return applyEffect(effectTypeHolder, unitList);
    }

    @Override
    public ApplyErrorCode applyEffect(EffectTypeHolder effectTypeHolder, List<BaseUnit> unitList) {
        if (this.mCameraLinkEffectHelper == null) {
            // The holder is read here for logging, so it must be non-null even when no engine
            // exists.
            ApplyEventMonitor.logError(this.mMonitorSessionId, ApplyErrorCode.APPLY_NO_ENGINE,
                    effectTypeHolder.mOriginConfigJson, null);
            return ApplyErrorCode.APPLY_NO_ENGINE;
        }
        try {
            // Only ARTryApplyException is logged and turned into its DETAIL_ERROR_CODE. Any other
            // exception from the helper reaches the caller; during initEngine its catch turns that
            // into ENGINE_INIT_ERROR.
            this.mCameraLinkEffectHelper.applyEffect(effectTypeHolder, unitList);
        } catch (ARTryApplyException throwable) {
            ApplyEventMonitor.logError(this.mMonitorSessionId, throwable.DETAIL_ERROR_CODE,
                    effectTypeHolder.mOriginConfigJson, throwable);
            return throwable.DETAIL_ERROR_CODE;
        }
        return ApplyErrorCode.APPLY_NO_ERROR;
    }

    @Override
    public void clearAllEffect() {
        if (this.mCameraLinkEffectHelper == null) {
            return;
        }
        // Requires mGraphType to be non-null, since switching on a null enum throws
        // NullPointerException; a null mARType goes to the graph switch. The ARType cases take
        // precedence; the graph switch runs only for other ARTypes.
        switch (this.mARType == null ? "" : this.mARType.name()) {
            case "TRY_GLASS":
                this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.TRY_GLASS);
                return;
            case "INTERACT_3D":
                this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.INTERACT_3D);
                return;
            case "TRY_SHOE":
                this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.TRY_SHOE);
                return;
            // The graph type decides here. For example, ARType TRY_SHOE with graph AR_FACE clears
            // only TRY_SHOE above, while a null ARType with AR_FACE clears makeup plus glasses,
            // 3D, sticker and eye-contact effects. NO_SUPPORT and unlisted graphs clear nothing.
            default:
                switch (this.mGraphType) {
                    case MAKEUP_ONLY:
                    case MAKEUP_LIGHT:
                        this.mCameraLinkEffectHelper.clearAllMakeupEffect();
                        break;
                    case MAKEUP_WITH_FACE_ART:
                        this.mCameraLinkEffectHelper.clearAllMakeupEffect();
                        this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.FACE_ART);
                        break;
                    case AR_SHOE_2:
                        this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.TRY_SHOE);
                        break;
                    case AR_GLASS:
                        this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.TRY_GLASS);
                        break;
                    case INTERACT3D_GRAPH:
                        this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.INTERACT_3D);
                        break;
                    case AR_NAIL:
                        this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.NAIL_BEAUTY);
                        break;
                    case AR_WATCH:
                        this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.TRY_WATCH);
                        break;
                    case AR_FACE:
                        this.mCameraLinkEffectHelper.clearAllMakeupEffect();
                        this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.TRY_GLASS);
                        this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.INTERACT_3D);
                        this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.FACE_STICKER);
                        this.mCameraLinkEffectHelper.clearEffectWithType(EffectType.EYE_CONTACT);
                        break;
                    default:
                        break;
                }
                return;
        }
    }

    @Override
    public void clearEffectsWithTypeList(List<EffectType> effectTypeList) {
        // A null or empty list does nothing; a type listed twice is cleared twice.
        if (this.mCameraLinkEffectHelper == null || Utils.isCollectionEmpty(effectTypeList)) {
            return;
        }
        for (EffectType effectType : effectTypeList) {
            this.mCameraLinkEffectHelper.clearEffectWithType(effectType);
        }
    }
}
