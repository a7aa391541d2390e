/*
 * A Fragment that hosts an AR engine's camera preview and forwards effect, capture and touch
 * requests to it. setupAREngine and resetAREngine read a JSON parameter object, check it, build an
 * EngineConfig and ask EngineManager to create an engine. CreateAREngineCallback then stores the
 * engine in the shared EngineProxy, adds the preview view and opens the camera, and
 * OpenCameraCallback and StartPreviewCallback run in turn before the caller's callback hears the
 * result. Fragment lifecycle calls are forwarded to the proxy, and teardown runs once through
 * destroy, which the mDestroyed flag guards. Picture requests end in TakePictureCallback, which
 * resizes, overlays and then returns or uploads the bitmaps on a background pool.
 */
package com.taobao.android.artry.dycontainer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.CameraConfig;
import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.common.ProgressCallback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ARType;
import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.base.PictureFilePathVO;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICallback;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraBizFragment;
import com.taobao.android.artry.engine.EngineConfig;
import com.taobao.android.artry.engine.EngineManager;
import com.taobao.android.artry.engine.GraphType;
import com.taobao.android.artry.engine.IEngine;
import com.taobao.android.artry.engine.IFrameTextureOutputReceiver;
import com.taobao.android.artry.engine.listener.IOutCameraLinkDataListener;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMeasure;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.android.artry.resource.UploadFileTask;
import com.taobao.android.artry.thread.AsyncThreadPool;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The inner callback classes are non-static, so they read and change this fragment's fields and
 * call its methods directly. That shared state is what links engine creation, camera opening and
 * teardown.
 */
public class ARCameraFragment extends Fragment implements ICameraBizFragment {
    private static final String TAG = "ARCameraFragment";

    /**
     * Holds the application context whenever setContext filled it. onCreate falls back to
     * getContext() only if nothing was set earlier. It is used to build the root layout, the
     * gesture detector, the preview views and the engine.
     */
    public Context mContext;
    /**
     * Created in onCreateView and null before that. While it is null, createAndAddSurfaceView
     * returns false and setup installs no touch listener.
     */
    private FrameLayout mRootView;
    /**
     * The view last added to the root. createAndAddSurfaceView compares against it to skip
     * removing and re-adding the same view.
     */
    private View mFinalPreviewView;
    /**
     * Needed for dip-to-pixel conversion, camera orientation and finishing checks. destroy clears
     * it, so a later setup skips conversion and fails for ARFOUNDATION_ENGINE_2.
     */
    public Activity mOuterActivity;

    /**
     * Holds the current engine. Setup sets it to null, and CreateAREngineCallback fills it once
     * creation succeeds.
     */
    public EngineProxy mAREngineProxy = new EngineProxy();
    /**
     * Set by destroy and set back to false just before each engine creation.
     * CreateAREngineCallback reads it to drop an engine that finishes after the fragment was torn
     * down.
     */
    public boolean mDestroyed;
    /**
     * Set only when the preview view chosen in createAndAddSurfaceView is an ARCameraView. Camera
     * opening and previewing go through this view.
     */
    public ARCameraView mARCameraView;
    /**
     * A new parser replaces this one on every setup call, before the engine exists. Before the
     * first setup it is null, and effect calls report that the engine is not ready.
     */
    public AREffectConfigParser mAREffectConfigParser;

    public ScaleGestureDetector mScaleGestureDetector;
    public boolean m_isScaleGesture = false;
    private boolean m_isPanGesture = false;
    /**
     * The last pointer position, cut to whole pixels. onScroll measures each pan step from it.
     */
    private float mLastDistX;
    private float mLastDistY;

    static {
        // These calls run once, when the class is loaded, and record class call times with
        // ReportUtil.
        ReportUtil.addClassCallTime(-1656492297);
        ReportUtil.addClassCallTime(823402558);
        ReportUtil.addClassCallTime(547807985);
        ReportUtil.addClassCallTime(1870713783);
        ReportUtil.addClassCallTime(547807985);
        ReportUtil.addClassCallTime(1428084462);
        ReportUtil.addClassCallTime(547807985);
        ReportUtil.addClassCallTime(-293357575);
        ReportUtil.addClassCallTime(547807985);
        ReportUtil.addClassCallTime(1242447201);
        ReportUtil.addClassCallTime(1663234323);
    }

    public static ARCameraFragment createARCameraFragment() {
        return new ARCameraFragment();
    }

    /**
     * A null activity is ignored. Call this before onCreate so that onCreate keeps this activity
     * and its application context and does not fall back to the host's.
     */
    public void setOutActivity(Activity activity) {
        if(activity == null){
            return;
        }
        mOuterActivity = activity;
        setContext(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills these only when setOutActivity or setContext have not run first. An Activity
        // context is swapped for its application context, so this field never keeps the activity
        // itself.
        if(mContext == null){
            Context context = getContext();
            mContext = context;
            if(mContext instanceof Activity){
                mContext = context.getApplicationContext();
            }
        }
        if(mOuterActivity == null){
            mOuterActivity = getActivity();
        }
        mAREngineProxy.onCreated();

        // Builds the detector with the current mContext. onCreateView builds it again, which
        // replaces this instance.
        initScaleGestureDetector();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root starts empty. The preview view is added later, after the engine is created.
        mRootView = new FrameLayout(mContext);

        initScaleGestureDetector();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        start();
    }

    @Override
    public void onResume() {
        // Redraws the camera view before the engine resumes.
        super.onResume();
        if(mARCameraView != null){
            mARCameraView.invalidate();
        }
        mAREngineProxy.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAREngineProxy.onPause();

        // When the activity is finishing, teardown runs here rather than waiting for onDestroy.
        // The mDestroyed guard makes the later onDestroy call do nothing.
        if(mOuterActivity != null && mOuterActivity.isFinishing()){
            destroy();
        }
    }

    public void setContext(Context context){
        if(context == null){
            return;
        }
        mContext = context.getApplicationContext();
    }

    public void start() {
        mAREngineProxy.onStarted();
    }

    @Override
    public void setupAREngine(JSONObject setupAREngineParamJO, Callback setupAREngineCallback) {
        setupOrResetAREngine(setupAREngineParamJO, setupAREngineCallback);
    }

    public void resetAREngine(JSONObject setupAREngineParamJO, Callback setupAREngineCallback){
        // Writes is_need_reset into the caller's own parameter object and then takes the same path
        // as setup. When the proxy reports canReset, that path passes the existing engine along as
        // current_ar_engine.
        setupAREngineParamJO.put("is_need_reset", true);
        setupOrResetAREngine(setupAREngineParamJO, setupAREngineCallback);
    }

    @Override
    public void teardownAREngine(WVCallBackContext callbackContext) {

    }

    @Override
    public void skinAnaylnsisTakePicture(JSONObject params, Callback<List<UploadFileTask>> callback, String bizCode) {

    }

    @Override
    public void openAlbum(ICallback<PictureFilePathVO> iCallback) {

    }

    @Override
    public int getPrevWidth() {
        return -1;
    }

    @Override
    public int getPrevHeight() {
        return -1;
    }

    @Override
    public void resultFromH5(JSONObject jsonObject) {

    }

    /**
     * Forwards camera open and close events from outside to the engine proxy.
     */
    public void notifyCameraOpen(CameraConfig cameraConfig) {
        mAREngineProxy.onCameraOpened(cameraConfig);
    }

    public void notifyCameraClose(){
        mAREngineProxy.onCameraRelease();
    }

    @Override
    public void applyEffect(final JSONObject applyEffectParamJO, final Callback<ApplyErrorCode> callback) {
        // The parser exists as soon as setup has started, not only once the engine is ready. Calls
        // made while creation is still running reach a parser whose proxy holds no engine.
        if(mAREffectConfigParser != null){
            mAREffectConfigParser.applyEffect(applyEffectParamJO, callback);
        } else {
            Result.callbackResult(false, ResultCode.APPLY_BEFORE_ENGINE_READY, callback);
        }
    }

    @Override
    public void clearAllEffect() {
        if(mAREffectConfigParser != null){
            // Any Throwable from the parser is logged and swallowed. This keeps a failed clear
            // from breaking setup, which calls this method before dropping the old engine.
            try{
                mAREffectConfigParser.clearAllEffect();
            } catch (Throwable e){
                ALog.e(TAG, e, "failed to invoke applyEffect...");
            }
        }
    }

    public void clearEffectsWithTypeList(JSONObject effectTypeListJO, final Callback callback){
        if(mAREffectConfigParser != null){
            mAREffectConfigParser.clearEffectsWithTypeList(effectTypeListJO, callback);
        } else {
            Result.callbackResult(false, ResultCode.CLEAR_BEFORE_ENGINE_READY, callback);
        }
    }

    public CLCameraConfig getCameraConfig(){
        return mAREngineProxy.getCameraConfig();
    }

    public void sendCameraData(CameraData cameraData) {
        mAREngineProxy.sendFrameBuffer(cameraData);
    }

    /**
     * Safe to call more than once: only the first call after an engine creation does work. The
     * parser is destroyed first, then the engine is stopped and destroyed, then the camera is
     * released. The proxy keeps its engine reference, which setupOrResetAREngine or
     * CreateAREngineCallback later clear.
     */
    public void destroy(){
        if(mDestroyed){
            return;
        }
        if(mAREffectConfigParser != null){
            mAREffectConfigParser.onDestroy();
        }
        mDestroyed = true;
        mAREngineProxy.onStop();
        mAREngineProxy.onDestroy();
        if(mARCameraView != null){
            mARCameraView.destroyCamera();
        }
        mOuterActivity = null;
    }

    /**
     * Returns null while the proxy holds no engine. Otherwise it returns an object with
     * supportedEffectVersion, which is handed to the caller's success callback as extra data.
     */
    public JSONObject getSetupAREngineEnvCallbackExtraParam(){
        if(mAREngineProxy != null && mAREngineProxy.hasEngine()){
            JSONObject resultJO = new JSONObject();
            resultJO.put("supportedEffectVersion", mAREngineProxy.getEffectVersion());
            return resultJO;
        }
        return null;
    }
    /**
     * Changes the caller's JSON in place. The four preview layout values go from dip to pixels,
     * and cameraId and cameraDisplayOrientation are always written. Example: with no
     * openFrontCamera key, cameraId is 1; with openFrontCamera false, it is 0. Because cameraId is
     * always written here, the later containsKey("cameraId") checks pass whenever an activity was
     * present.
     */
    private static void convertSetupEngineParam(JSONObject setupEngineParam, Activity finalActivity){
        if(setupEngineParam != null && finalActivity != null){
            convertDIP2Pixel(setupEngineParam, "previewWidth", finalActivity);
            convertDIP2Pixel(setupEngineParam, "previewHeight", finalActivity);
            convertDIP2Pixel(setupEngineParam, "previewTop", finalActivity);
            convertDIP2Pixel(setupEngineParam, "previewLeft", finalActivity);

            int cameraId = 1;
            if(setupEngineParam.containsKey("openFrontCamera")){
                cameraId = setupEngineParam.getBooleanValue("openFrontCamera") ? 1 : 0;
            }
            setupEngineParam.put("cameraId", cameraId);
            int orientation = Utils.setCameraDisplayOrientation(finalActivity, cameraId);
            setupEngineParam.put("cameraDisplayOrientation", orientation);
        }
    }

    /**
     * Only keys that are present are converted. A missing key stays missing rather than becoming
     * zero pixels.
     */
    private static void convertDIP2Pixel(JSONObject setupEngineParam, String valueKey, Activity finalActivity){
        if(setupEngineParam == null || TextUtils.isEmpty(valueKey) || finalActivity == null){
            return;
        }
        if(setupEngineParam.containsKey(valueKey)){
            int pixelValue = Utils.covertDIP2Pixel(setupEngineParam.getIntValue(valueKey), finalActivity);
            setupEngineParam.put(valueKey, pixelValue);
        }
    }

    private void setupOrResetAREngine(JSONObject setupAREngineParamJO, Callback setupAREngineCallback) {
        // Reads the activity once, so every check below sees the same value even if destroy clears
        // the field while this runs.
        Activity finalActivity = mOuterActivity;
        if(finalActivity != null){
            convertSetupEngineParam(setupAREngineParamJO, finalActivity);
        }
        // Every read allows a null parameter object and falls back to null, 0 or false. A null
        // object still fails below, because the engine type is then null.
        String version = setupAREngineParamJO == null ? null : setupAREngineParamJO.getString("version");
        String engineTypeStr = setupAREngineParamJO == null ? null : setupAREngineParamJO.getString("AREngineType");
        String cameraPreset = setupAREngineParamJO == null ? null : setupAREngineParamJO.getString("cameraPreset");
        int previewWidth = setupAREngineParamJO == null ? 0 : setupAREngineParamJO.getIntValue("previewWidth");
        // previewWidthPX and previewHeightPX are not among the converted keys. They replace the
        // converted previewWidth and previewHeight as exact pixel sizes.
        if(setupAREngineParamJO != null && setupAREngineParamJO.containsKey("previewWidthPX")) {
            previewWidth = setupAREngineParamJO.getIntValue("previewWidthPX");
        }
        int previewHeight = setupAREngineParamJO == null ? 0 : setupAREngineParamJO.getIntValue("previewHeight");
        if(setupAREngineParamJO != null && setupAREngineParamJO.containsKey("previewHeightPX")) {
            previewHeight = setupAREngineParamJO == null ? 0 : setupAREngineParamJO.getIntValue("previewHeightPX");
        }
        int previewTop = setupAREngineParamJO == null ? 0 : setupAREngineParamJO.getIntValue("previewTop");
        int previewLeft = setupAREngineParamJO == null ? 0 : setupAREngineParamJO.getIntValue("previewLeft");
        // width and height must be either both set or both unset
        boolean sizeValid = previewWidth <= 0 && previewHeight <= 0;
        // Example: width 300 with height 0 fails both clauses, so setup stops with
        // ENGINE_INVALIDATE_PARAM. Width 0 with height 0 passes and leaves the preview at full
        // size.
        sizeValid |= previewWidth > 0 && previewHeight > 0;
        boolean useTextureView = setupAREngineParamJO == null ? false : setupAREngineParamJO.getBooleanValue("useTextureView");
        String monitorSessionId = setupAREngineParamJO == null ? null : setupAREngineParamJO.getString("monitorSessionIdKey");
        boolean noNeedCameraView = setupAREngineParamJO == null ? false : setupAREngineParamJO.getBooleanValue("noNeedCameraView");
        boolean noNeedCamera = setupAREngineParamJO == null ? false : setupAREngineParamJO.getBooleanValue("noNeedCamera");
        boolean noNeedCameraForEngine2 = setupAREngineParamJO == null ? false : setupAREngineParamJO.getBooleanValue("noNeedCameraForEngine2");
        String graphType = setupAREngineParamJO == null ? null : setupAREngineParamJO.getString("graphType");
        // Boolean.FALSE is the default only when the whole object is null. If the object exists
        // but lacks the key, the value passed on is null.
        Object outGLContext = setupAREngineParamJO == null ? Boolean.FALSE : setupAREngineParamJO.get("outGLContext");
        Object cameraLinkListenerKey = setupAREngineParamJO == null ? null : setupAREngineParamJO.get("cameraListenerKey");

        Map<String,Object> paramMap = new HashMap<>();
        // When the proxy can reset, the existing engine is passed on for reuse and any
        // cameraListenerKey is ignored.
        if(mAREngineProxy.canReset()){
            paramMap.put("current_ar_engine", mAREngineProxy.getAREngine());
        } else {
            if(cameraLinkListenerKey != null){
                paramMap.put("cameraListenerKey", cameraLinkListenerKey);
            }
        }

        ARType ARType = null;
        try{
            // Enum.valueOf throws for a null or unknown name. A missing AREngineType therefore
            // reports ENGINE_TYPE_ERROR rather than ENGINE_INVALIDATE_PARAM.
            ARType = ARType.valueOf(engineTypeStr);
        } catch (Throwable e){
            Result.callbackResult(false, ResultCode.ENGINE_TYPE_ERROR, setupAREngineCallback);
            return;
        }

        // An empty version, or a size that is set on only one side, is rejected before any engine
        // work starts.
        if(TextUtils.isEmpty(version) || TextUtils.isEmpty(engineTypeStr)
                || ARType == null || !(sizeValid)){
            Result.callbackResult(false, ResultCode.ENGINE_INVALIDATE_PARAM, setupAREngineCallback);
            return;
        }

        // Reaching this branch means the engine type string was read, so the parameter object is
        // non-null and the direct calls on it cannot hit null. Optional keys are copied into the
        // engine parameters only when present.
        if(ARType == ARType.ARFOUNDATION_ENGINE_2){
            if(finalActivity == null){
                Result.callbackResult(false, ResultCode.ENGINE_FAIL_NO_ACTIVITY, setupAREngineCallback);
                return;
            } else {
                paramMap.put("camera_link_activity_key", finalActivity);
            }
            setupAREngineParamJO.put("noNeedCameraView", noNeedCameraView);
            // With no camera view, no layout will size the preview, so the requested size goes
            // straight to the engine.
            if(noNeedCameraView){
                paramMap.put("previewWidth", previewWidth);
                paramMap.put("previewHeight", previewHeight);
            }
            if(setupAREngineParamJO.containsKey("needCpuData")){
                paramMap.put("needCpuData", setupAREngineParamJO.get("needCpuData"));
            }
            if(setupAREngineParamJO.containsKey("needGpuData")) {
                paramMap.put("needGpuData", setupAREngineParamJO.get("needGpuData"));
            }
            if(setupAREngineParamJO.containsKey("biz_id")) {
                paramMap.put("biz_id", setupAREngineParamJO.get("biz_id"));
            }
            if(setupAREngineParamJO.containsKey("needInitTimeSequenceForARFoundationEngine2")) {
                paramMap.put("needInitTimeSequenceForARFoundationEngine2", setupAREngineParamJO.get("needInitTimeSequenceForARFoundationEngine2"));
            }
            if(setupAREngineParamJO.containsKey("onlyPreloadBiz")){
                paramMap.put("onlyPreloadBiz", setupAREngineParamJO.get("onlyPreloadBiz"));
            }
            if(setupAREngineParamJO.containsKey("sidePackets")){
                paramMap.put("sidePackets", setupAREngineParamJO.get("sidePackets"));
            }
            if(setupAREngineParamJO.containsKey("noNeedCameraForEngine2")){
                paramMap.put("noNeedCameraForEngine2", noNeedCameraForEngine2);
            }
        }
        // The parser is replaced before the engine exists and shares the same proxy. Effects
        // applied before creation finishes therefore see no engine.
        mAREffectConfigParser = new AREffectConfigParser(mContext, monitorSessionId, mAREngineProxy);
        paramMap.put("useTextureView", useTextureView);
        if(setupAREngineParamJO != null && setupAREngineParamJO.containsKey("useGraphForMakeup")){
            paramMap.put("useGraphForMakeup", setupAREngineParamJO.getBooleanValue("useGraphForMakeup"));
        }
        paramMap.put("monitorSessionIdKey", monitorSessionId);
        paramMap.put("outGLContext", outGLContext);
        paramMap.put("cameraPreset", cameraPreset);
        // This key is normally present, because convertSetupEngineParam writes it whenever an
        // activity exists.
        if(setupAREngineParamJO != null && setupAREngineParamJO.containsKey("cameraId")){
            paramMap.put("cameraId", setupAREngineParamJO.getIntValue("cameraId"));
        }

        // EngineManager resolves the graph from the engine type and the optional graphType string.
        // NO_SUPPORT stops setup before any state changes beyond the new parser.
        GraphType finalGrapType = EngineManager.makeSureGraphTypeIfNeed(ARType, graphType);
        if(finalGrapType == GraphType.NO_SUPPORT){
            Result.callbackResult(false, ResultCode.ENGINE_NO_SUPPORT_GRAPH_TYPE, setupAREngineCallback);
            return;
        }
        if(finalGrapType == GraphType.INTERACT3D_GRAPH){
            // An interactive 3D graph never opens the camera, whatever the caller asked for.
            noNeedCamera = true;
        }

        // Hiding the camera view is allowed only together with the matching no-camera flag.
        // Example: ARFOUNDATION_ENGINE_2 with noNeedCameraView true but noNeedCameraForEngine2
        // false is rejected.
        if(ARType == ARType.ARFOUNDATION_ENGINE_2) {
            if(!noNeedCameraForEngine2 && noNeedCameraView) {
                Result.callbackResult(false, ResultCode.ENGINE_INVALIDATE_PARAM, setupAREngineCallback);
                return;
            }
        } else {
            if(!noNeedCamera && noNeedCameraView){
                Result.callbackResult(false, ResultCode.ENGINE_INVALIDATE_PARAM, setupAREngineCallback);
                return;
            }
        }

        //实现 3D 触摸
        if(finalGrapType == GraphType.INTERACT3D_GRAPH && mRootView != null) {
            // One pointer drives panning through onDown, onScroll and onUp, and two pointers go to
            // the scale detector. Every event is consumed, even other pointer counts.
            mRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    if (e.getPointerCount() == 1) {
                        if (e.getAction() == MotionEvent.ACTION_DOWN) {
                            return onDown(e);
                        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                            return onScroll(e);
                        } else if (e.getAction() == MotionEvent.ACTION_UP) {
                            return onUp(e);
                        }
                    } else if (e.getPointerCount() == 2) {
                        return mScaleGestureDetector.onTouchEvent(e);
                    }

                    return true;
                }
            });
        } else {
            // Other graphs clear any listener left over from an earlier 3D setup on this root.
            if(null != mRootView) mRootView.setOnTouchListener(null);
        }

        EngineConfig engineConfig = null;
        try{
            // A builder failure is reported as an invalid parameter, not thrown to the caller.
            engineConfig = new EngineConfig.Builder()
                    .setVersion(version)
                    .setParam(paramMap)
                    .setType(ARType)
                    .setGraphType(finalGrapType)
                    .build();
        } catch (Throwable e){
            Result.callbackResult(false, ResultCode.ENGINE_INVALIDATE_PARAM, setupAREngineCallback);
            return;
        }

        // Carries the layout and camera choices from this call into the callback that runs once
        // the engine is created.
        CreateAREngineCallback createAREngineCallback = new CreateAREngineCallback();
        createAREngineCallback.mOuterCallback = setupAREngineCallback;
        createAREngineCallback.mSurfaceWidth = previewWidth;
        createAREngineCallback.mSurfaceHeight = previewHeight;
        createAREngineCallback.mTop = previewTop;
        createAREngineCallback.mLeft = previewLeft;
        createAREngineCallback.mCameraPresetStr = cameraPreset;
        createAREngineCallback.mMonitorSessionId = monitorSessionId;
        createAREngineCallback.mNoNeedCameraView = noNeedCameraView;
        // ARFOUNDATION_ENGINE_2 always skips the camera-opening stage here.
        createAREngineCallback.mNoNeedCamera = ARType == ARType.ARFOUNDATION_ENGINE_2 || noNeedCamera;
        if(setupAREngineParamJO != null && setupAREngineParamJO.containsKey("cameraId")) {
            // Stays at Integer.MIN_VALUE, meaning unset, when the key is absent.
            createAREngineCallback.mCameraId = setupAREngineParamJO.getIntValue("cameraId");
        }
        if (setupAREngineParamJO != null && setupAREngineParamJO.containsKey("cameraDisplayOrientation")) {
            createAREngineCallback.mCameraOrientation = setupAREngineParamJO.getIntValue("cameraDisplayOrientation");
        }
        // Effects on the old engine are cleared before the proxy drops it. From here until
        // CreateAREngineCallback runs, the proxy holds no engine, so capture requests fail.
        if(mAREngineProxy.hasEngine()){
            clearAllEffect();
        }
        mAREngineProxy.setEngine(null);
        // Clearing the flag lets a torn-down fragment host a new engine. If destroy runs again
        // before creation finishes, the callback sees the flag and releases the new engine.
        mDestroyed = false;
        EngineManager.getInstance().createEngine(mContext, engineConfig, createAREngineCallback);
    }

    /**
     * Starts a pan. The saved pan deltas are zeroed and any running inertia is stopped before the
     * graph gets the start signal.
     */
    public boolean onDown(MotionEvent e) {
        mLastDistX = (int)e.getX();
        mLastDistY = (int)e.getY();
        m_isPanGesture = true;
        if (mAREffectConfigParser != null) {
            mAREffectConfigParser.lastPanParam1 = 0;
            mAREffectConfigParser.lastPanParam2 = 0;
            mAREffectConfigParser.clearInertiaTimer();
            mAREffectConfigParser.sendInteract3dParamsToGraph(false, 0, 0, false,0, true,true);
        }

        return true;
    }

    public boolean onScroll(MotionEvent motionEvent) {
        if(m_isPanGesture) {
            int x = (int)motionEvent.getX();
            int y = (int)motionEvent.getY();
            // Each move sends half the pixel distance moved. Example: x going from 100 to 140
            // gives panParam1 = 20. The delta is saved so inertia can continue from it.
            float panParam1 = (x - mLastDistX) * 0.5f;
            float panParam2 = (y - mLastDistY) * 0.5f;
            mLastDistX = x;
            mLastDistY = y;

            if (mAREffectConfigParser != null) {
                mAREffectConfigParser.lastPanParam1 = panParam1;
                mAREffectConfigParser.lastPanParam2 = panParam2;
                mAREffectConfigParser.sendInteract3dParamsToGraph(true, panParam1, panParam2, false,0, false,false);
            }
        }

        return true;
    }

    /**
     * A lift with no active pan, for example after a pinch ended it, does nothing. Otherwise the
     * pan ends and inertia starts from the last saved deltas.
     */
    public boolean onUp(MotionEvent motionEvent) {
        if (!m_isPanGesture) {
            return true;
        }

        onUpShare();
        if (mAREffectConfigParser != null) {
            mAREffectConfigParser.startInertiaTimer();
        }

        return true;
    }

    /**
     * Shared by finger lift and pinch start, so a pan always ends before a pinch begins.
     */
    public boolean onUpShare() {
        m_isPanGesture = false;
        if (mAREffectConfigParser != null) {
            mAREffectConfigParser.sendInteract3dParamsToGraph(false, 0, 0, false,0, true,false);
        }
        return true;
    }

    private void initScaleGestureDetector() {
        // Builds the pinch handler that sends zoom values to the 3D graph while two fingers are
        // down.
        mScaleGestureDetector = new ScaleGestureDetector(mContext,
                new ScaleGestureDetector.SimpleOnScaleGestureListener(){
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        if (mAREffectConfigParser != null) {
                            // Maps the scale factor around zero. Example: factor 1.1 gives -0.3
                            // and factor 0.9 gives 0.3, so spreading the fingers sends negative
                            // values.
                            mAREffectConfigParser.sendInteract3dParamsToGraph(false, 0, 0, true, 3.0f * (1.0f - factor), false, false);
                        }
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // Ends any single-finger pan first, so pan and pinch never send values at
                        // the same time.
                        m_isScaleGesture = true;
                        onUpShare();
                        if (mAREffectConfigParser != null) {
                            mAREffectConfigParser.sendInteract3dParamsToGraph(false, 0, 0, false, 0, true, true);
                        }
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        m_isScaleGesture = false;
                        if (mAREffectConfigParser != null) {
                            mAREffectConfigParser.sendInteract3dParamsToGraph(false, 0, 0, false, 0, true, false);
                        }
                    }
                });
    }

    /**
     * Views must be added on the main thread. Off it, or before onCreateView, this returns false
     * and setup reports ADD_PREVIEW_VIEW_ERROR.
     */
    public boolean createAndAddSurfaceView(int top, int left, int surfaceWidth, int surfaceHeight){
        //preview views can only be created on the main thread
        if(!Utils.isMainThread() || mRootView == null){
            return false;
        }
        // The previous wrapper loses its children and its reference before a new one is chosen.
        if(mARCameraView != null){
            mARCameraView.removeAllViews();
            mARCameraView = null;
        }

        SurfaceView surfaceView = mAREngineProxy.getSurfaceViewFromAREngine(mContext);
        TextureView textureView = mAREngineProxy.getTextureViewFromAREngine(mContext);
        View view = mAREngineProxy.getNormalViewFromAREngine(mContext);
        // Order of preference: the engine's SurfaceView, then its TextureView, each wrapped in an
        // ARCameraView. Next comes the engine's own view as it is, and last an empty ARCameraView.
        // When the engine's own view is used, mARCameraView stays null.
        if(surfaceView != null){
            view = new ARCameraView(mContext, surfaceView);
        } else if(textureView != null){
            view = new ARCameraView(mContext, textureView);
        } else if(view == null){
            view = new ARCameraView(mContext);
        }
        if(view != null && view instanceof ARCameraView){
            mARCameraView = ((ARCameraView) view);
        }

        // Only the same view object short-circuits, which can happen when the engine returns the
        // same plain view again. A new wrapper always gets re-added.
        if(mFinalPreviewView == view){
            return true;
        }
        mFinalPreviewView = view;
        mRootView.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Non-positive sizes keep MATCH_PARENT, and only positive margins apply. Example: width 0,
        // height 0, top 0 and left 0 fill the whole root.
        if (surfaceWidth > 0) {
            params.width = surfaceWidth;
        }

        if (surfaceHeight > 0) {
            params.height = surfaceHeight;
        }

        if (left > 0) {
            params.leftMargin = left;
        }

        if (top > 0) {
            params.topMargin = top;
        }
        mRootView.addView(mFinalPreviewView, params);
        return true;
    }

    public void takePicture(JSONObject takePictureParamJO, final Callback<Map<String, Bitmap>> takePictureCallback) {
        // Fails at once while no engine is set, for example during setup.
        if(!mAREngineProxy.hasEngine()){
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, takePictureCallback);
            return;
        }
        boolean needOriginal = takePictureParamJO == null ? false : takePictureParamJO.getBooleanValue("needOriginal");
        try{
            TakePictureCallback finalCallback = generateTakePictureCallbackByParam(null, takePictureParamJO, takePictureCallback);
            // Without upload, the outer callback receives the pictures once processing ends.
            finalCallback.isNeedUpload = false;
            mAREngineProxy.takePicture(needOriginal, finalCallback);
        } catch (Throwable e){
            ALog.e(TAG, e, "failed to invoke takePicture...");
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, takePictureCallback);
        }
    }


    @Override
    public void takePictureAndUpload(final JSONObject takePictureParamJO, final Callback<List<UploadFileTask>> takePictureCallback) {
        String bizCode = takePictureParamJO == null ? null : takePictureParamJO.getString("bizCode");
        // Upload needs a bizCode and an engine. Without either, nothing is captured.
        if(TextUtils.isEmpty(bizCode) || (!mAREngineProxy.hasEngine())){
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, takePictureCallback);
            return;
        }
        boolean needOriginal = takePictureParamJO == null ? false : takePictureParamJO.getBooleanValue("needOriginal");
        try{
            TakePictureCallback finalCallback = generateTakePictureCallbackByParam(bizCode, takePictureParamJO, takePictureCallback);
            finalCallback.isNeedUpload = true;
            mAREngineProxy.takePicture(needOriginal, finalCallback);
        } catch (Throwable e){
            ALog.e(TAG, e, "failed to invoke takePicture...");
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, takePictureCallback);
        }
    }

    /**
     * No engine is involved. The given bitmap is fed to a TakePictureCallback as a fake successful
     * capture under the key upload_ plus the current time in milliseconds. This runs it through
     * the same resize, overlay and upload steps as a real capture.
     */
    public void uploadPicture(Bitmap originBitmap, JSONObject uploadPictureParamJO, Callback<List<UploadFileTask>> uploadPictureCallback) {
        String bizCode = uploadPictureParamJO == null ? null : uploadPictureParamJO.getString("bizCode");
        if(originBitmap == null || originBitmap.isRecycled() || TextUtils.isEmpty(bizCode)){
            Result.callbackResult(false, ResultCode.FAILURE_INVALIDATE_PARAM, uploadPictureCallback);
            return;
        }
        try{
            TakePictureCallback finalCallback = generateTakePictureCallbackByParam(bizCode, uploadPictureParamJO, uploadPictureCallback);
            finalCallback.isNeedUpload = true;
            finalCallback.mOuterCallback = uploadPictureCallback;
            String fileKey = "upload_" + System.currentTimeMillis();
            Map<String, Bitmap> bitmapMap = new HashMap<>();
            bitmapMap.put(fileKey, originBitmap);
            Result.callbackResult(true, ResultCode.SUCCESS, bitmapMap, finalCallback);
        } catch (Throwable e){
            ALog.e(TAG, e, "failed to invoke takePicture...");
            Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, uploadPictureCallback);
        }
    }

    /**
     * Builds the post-capture processing from the request: target size from picture_width and
     * picture_height, cut and Base64 flags, and an optional overlay.
     */
    private TakePictureCallback generateTakePictureCallbackByParam(String bizCode, JSONObject takePictureParamJO, Callback takePictureCallback){
        TakePictureCallback finalCallback = new TakePictureCallback();
        finalCallback.mOuterCallback = takePictureCallback;
        boolean needCut = takePictureParamJO == null ? false : takePictureParamJO.getBooleanValue("needCut");
        Object overlay = takePictureParamJO == null ? null : takePictureParamJO.get("overlay");
        int frameWidth = takePictureParamJO == null ? 0 : takePictureParamJO.getIntValue("picture_width");
        int frameHeight = takePictureParamJO == null ? 0 : takePictureParamJO.getIntValue("picture_height");
        boolean needBase64 = takePictureParamJO == null ? false : takePictureParamJO.getBooleanValue("needBase64");

        finalCallback.mNeedCut = needCut;
        finalCallback.mUploadBizCode = bizCode;
        finalCallback.mPictureWidth = frameWidth;
        finalCallback.mPictureHeight = frameHeight;
        finalCallback.mNeedBase64 = needBase64;
        if(overlay != null){
            // The overlay may be a PNG data URL or plain Base64, and only that exact prefix is
            // removed. Base64.decode throws on text it cannot decode, which the caller catches and
            // reports as FAILURE_TAKE_PICTURE_ERROR.
            String base64Text = overlay.toString();
            String pureBase64Encoded;
            if(base64Text.startsWith("data:image/png;base64,")){
                pureBase64Encoded = base64Text.substring("data:image/png;base64,".length());
            } else {
                pureBase64Encoded = base64Text;
            }
            finalCallback.needCompositionPic = Base64.decode(pureBase64Encoded, Base64.DEFAULT);
        }

        return finalCallback;
    }


    /**
     * Simple forwarders to the proxy. The result tells whether the proxy accepted the receiver or
     * listener.
     */
    public boolean setResultTextureReceiver(IFrameTextureOutputReceiver frameTextureOutputReceiver) {
        return mAREngineProxy.setResultTextureReceiver(frameTextureOutputReceiver);
    }

    public boolean setOutCameraLinkListener(String key, IOutCameraLinkDataListener iOutCameraLinkDataListener) {
        return mAREngineProxy.setOutCameraLinkListener(key, iOutCameraLinkDataListener);
    }

    public ICameraLink getCameraLink() {
        // Returns null while no engine is set.
        if(mAREngineProxy != null && mAREngineProxy.hasEngine()){
            return mAREngineProxy.getICameraLink();
        }
        return null;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public boolean isRootViewVisible() {
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Finishes setup once EngineManager reports. It stores the engine, drops it if the host is
     * going away, adds the preview view, and then reports success or moves on to opening the
     * camera.
     */
    public class CreateAREngineCallback implements ProgressCallback, Callback<IEngine>{
        public Callback mOuterCallback;
        public int mSurfaceWidth;
        public int mSurfaceHeight;
        public int mTop;
        public int mLeft;
        public String mCameraPresetStr;
        public String mMonitorSessionId;
        public boolean mNoNeedCameraView;
        public boolean mNoNeedCamera;
        /**
         * Integer.MIN_VALUE means not provided, so the camera's own defaults apply.
         */
        public int mCameraId = Integer.MIN_VALUE;
        public int mCameraOrientation = Integer.MIN_VALUE;

        private CreateAREngineCallback(){
        }

        @Override
        public void callback(Result<IEngine> createEngineResult) {
            // A success that carries no engine is treated as a failure with its own code.
            if(createEngineResult == null || (createEngineResult.SUCCESS && createEngineResult.DATA == null)){
                Result.callbackResult(false, ResultCode.ENGINE_SUCCESS_BUT_NULL, mOuterCallback);
                return;
            }
            if(!createEngineResult.SUCCESS){
                Result.callbackResult(false, createEngineResult.CODE, mOuterCallback);
                return;
            }
            // When the proxy refuses the engine, the failure goes back through this same callback,
            // whose failure branch passes the code on to the outer callback.
            boolean success = mAREngineProxy.setEngine(createEngineResult.DATA);
            if(!success){
                Result.callbackResult(false, ResultCode.ENGINE_FAIL_SET_AR_ENGINE, this);
                return;
            }
            if((mOuterActivity != null && mOuterActivity.isFinishing()) || mDestroyed){
                // the host is going away, so drop the newly created engine
                mAREngineProxy.onPause();
                if(mDestroyed){
                    mAREngineProxy.onStop();
                    mAREngineProxy.onDestroy();
                } else {
                    destroy();
                }
                mAREngineProxy.setEngine(null);
                Result.callbackResult(false, ResultCode.ENGINE_SET_AR_ENGINE_WHEN_ACTVITY_FINISH, this);
                return;
            }
            // The preview view is needed unless the caller chose to have none.
            if(!mNoNeedCameraView && !createAndAddSurfaceView(mTop, mLeft, mSurfaceWidth, mSurfaceHeight)){
                Result.callbackResult(false, ResultCode.ADD_PREVIEW_VIEW_ERROR, this);
                return;
            }
            ALog.w(TAG, "success to create engine...");
            // No camera to open, so success is reported now, with the effect version as extra
            // data.
            if(mNoNeedCamera){
                JSONObject resultJO = getSetupAREngineEnvCallbackExtraParam();
                Result.callbackResult(true, ResultCode.SUCCESS, resultJO, mOuterCallback);
            } else {
                OpenCameraConfig.CameraPresetLevel cameraPresetLevel = null;
                OpenCameraConfig.Creator openCameraConfigCreator = new OpenCameraConfig.Creator();
                openCameraConfigCreator.setMonitorSessionId(mMonitorSessionId);
                // The proxy is both the preview callback and the camera lifecycle listener, so
                // camera frames and open and close events reach the engine.
                openCameraConfigCreator.setPreviewCallback(mAREngineProxy);
                openCameraConfigCreator.setCameraLifecycle(mAREngineProxy);
                if(mCameraId != Integer.MIN_VALUE) {
                    openCameraConfigCreator.setCameraId(mCameraId);
                }
                if (mCameraOrientation != Integer.MIN_VALUE) {
                    openCameraConfigCreator.setDisplayRotation(mCameraOrientation);
                }
                if(!TextUtils.isEmpty(mCameraPresetStr)){
                    try{
                        // Matching ignores case. A name that matches no constant leaves the
                        // default preset in place, because the exception is swallowed.
                        cameraPresetLevel = OpenCameraConfig.CameraPresetLevel.valueOf(mCameraPresetStr.toUpperCase());
                    } catch (Throwable e){

                    }
                    if(cameraPresetLevel != null){
                        openCameraConfigCreator.setCameraPresetLevel(cameraPresetLevel);
                    }
                }
                OpenCameraCallback openCameraCallback = new OpenCameraCallback();
                openCameraCallback.mOuterCallback = mOuterCallback;
                openCameraCallback.mMonitorSessionId = mMonitorSessionId;
                mARCameraView.openCamera(openCameraConfigCreator.create(), openCameraCallback);
            }
        }

        @Override
        public void onProgress(int current, JSONObject extra) {
            if(mOuterCallback != null && mOuterCallback instanceof ProgressCallback){
                ((ProgressCallback) mOuterCallback).onProgress(current, extra);
            }
        }
    }

    /**
     * The second stage: if the camera opened, it starts the preview and records how long opening
     * took.
     */
    public class OpenCameraCallback implements Callback<Boolean> {
        public Callback mOuterCallback;
        public String mMonitorSessionId;
        private long mOpenCameraStartTime;

        private OpenCameraCallback(){
            // Timing starts when this object is built, just before openCamera is called, so the
            // recorded duration covers opening the camera.
            mOpenCameraStartTime = System.currentTimeMillis();
        }

        @Override
        public void callback(Result<Boolean> result) {
            // A camera view cleared while opening was under way is reported as
            // CAMERA_CREATE_ERROR.
            if(result == null || mARCameraView == null){
                Result.callbackResult(false, ResultCode.CAMERA_CREATE_ERROR, mOuterCallback);
                return;
            }
            if(!result.SUCCESS){
                Result.callbackResult(false, result.CODE, mOuterCallback);
                return;
            }
            StartPreviewCallback startPreviewCallback = new StartPreviewCallback();
            startPreviewCallback.mOuterCallback = mOuterCallback;
            mARCameraView.startPreview(startPreviewCallback, false);
            //monitor
            ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, ARTryEvent.ARTryInitEvent
                    , ARTryMeasure.SOURCE_DURATION.name(), System.currentTimeMillis()-mOpenCameraStartTime);
        }
    }

    /**
     * The last stage: the caller gets success only once the preview has started.
     */
    public class StartPreviewCallback implements Callback{
        public Callback mOuterCallback;

        private StartPreviewCallback(){
        }

        @Override
        public void callback(Result result) {
            if(result == null || !result.SUCCESS){
                // A null result has no code of its own, so START_PREVIEW_ERROR is used instead.
                Result.callbackResult(false, result == null ? ResultCode.START_PREVIEW_ERROR : result.CODE, mOuterCallback);
                return;
            }
            // May be null if the proxy no longer holds an engine by now.
            JSONObject extraJSONObject = getSetupAREngineEnvCallbackExtraParam();
            Result.callbackResult(true, ResultCode.SUCCESS, extraJSONObject, mOuterCallback);
        }
    }

    /**
     * Gets the captured bitmaps and hands the processing to AsyncThreadPool through run. Decoding,
     * scaling and drawing therefore run off the thread that delivered the capture.
     */
    public class TakePictureCallback implements Callback<Map<String, Bitmap>>, Runnable{
        public boolean mNeedCut;
        public int mPictureWidth;
        public int mPictureHeight;
        public String mUploadBizCode;
        public Callback mOuterCallback;
        public Map<String, Bitmap> mBitmapMap;
        public byte[] needCompositionPic;
        public boolean mNeedBase64;
        public int mPictureQuality = 80;

        public File mTmpDir;
        public boolean isNeedUpload = true;
        private boolean mComposeFailed;

        private TakePictureCallback(){
        }

        @Override
        public void callback(Result<Map<String, Bitmap>> result) {
            // A success without data is treated as a capture failure.
            if(result == null || (result.SUCCESS && result.DATA == null)){
                Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, mOuterCallback);
                return;
            }
            if(result.SUCCESS) {
                mBitmapMap = result.DATA;
                AsyncThreadPool.getInstance().submit(this);
            } else {
                Result.callbackResult(false, result.CODE, mOuterCallback);
            }
        }

        @Override
        public void run() {
            Bitmap bgBitmap = null;
            // With an overlay, the overlay's own size becomes the target size, so the captured
            // pictures are scaled and cropped to match it before it is drawn. Example:
            // picture_width 720 with an overlay 1080 pixels wide gives a target width of 1080.
            if(!Utils.isCollectionEmpty(mBitmapMap) && needCompositionPic != null){
                bgBitmap = BitmapFactory.decodeByteArray(needCompositionPic, 0, needCompositionPic.length);
                if(bgBitmap == null){
                    Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, mOuterCallback);
                    return;
                }
                if(mPictureWidth != (bgBitmap.getWidth())){
                    mPictureWidth = bgBitmap.getWidth();
                }
                if(mPictureHeight != (bgBitmap.getHeight())){
                    mPictureHeight = bgBitmap.getHeight();
                }
            }
            // Resizing comes before overlaying, so the overlay is drawn on pictures of its own
            // size.
            computeBitmapSizeIfNeed(mPictureWidth, mPictureHeight);
            composeBitmapIfNeed(bgBitmap);
            // The failure was already reported inside composeBitmapIfNeed.
            if(mComposeFailed){
                return;
            }
            if(isNeedUpload) {
                Utils.uploadBitmaps(mNeedBase64, mNeedCut, mUploadBizCode, mContext, mBitmapMap, mOuterCallback);
            } else {
                Result.callbackResult(true, ResultCode.SUCCESS, mBitmapMap, mOuterCallback);
            }
        }

        /**
         * Draws the overlay at the top-left corner, unscaled, onto each captured bitmap in place.
         * A Canvas cannot wrap an immutable bitmap and throws, and that is reported as a capture
         * failure.
         */
        private void composeBitmapIfNeed(Bitmap bgBitmap){
            if(Utils.isCollectionEmpty(mBitmapMap)){
                return;
            }
            if(bgBitmap == null || bgBitmap.isRecycled()){
                return;
            }
            try{
                for(String localFilePath : mBitmapMap.keySet()){
                    Bitmap originalBitmap = mBitmapMap.get(localFilePath);
                    Paint paint = new Paint();
                    Canvas canvas = new Canvas(originalBitmap);
                    Matrix matrix = new Matrix();
                    canvas.drawBitmap(bgBitmap, matrix, paint);
                    mBitmapMap.put(localFilePath, originalBitmap);
                }
            } catch (Throwable e){
                mComposeFailed = true;
                Result.callbackResult(false, ResultCode.FAILURE_TAKE_PICTURE_ERROR, mOuterCallback);
            }
        }

        /**
         * Scales each bitmap to cover the target size and then crops the centre. Example: 1000x500
         * (ratio 2) to 400x400 (ratio 1) scales to 800x400 and crops 400x400 starting at x = 200.
         * A 500x1000 source instead scales to 400x800 and crops from y = 200.
         */
        private void computeBitmapSizeIfNeed(int frameWidth, int frameHeight){
            // Resizing is skipped when either target side is non-positive.
            if(Utils.isCollectionEmpty(mBitmapMap) || (frameWidth <= 0 || frameHeight <= 0)){
                return;
            }
            for(String key : mBitmapMap.keySet()){
                Bitmap bitmap = mBitmapMap.get(key);
                if(bitmap == null){
                    continue;
                }
                int originBitmapWidth = bitmap.getWidth();
                int originBitmapHeight = bitmap.getHeight();
                if(originBitmapWidth != frameWidth || originBitmapHeight!= frameHeight){
                    float scaleWidth = 0f;
                    float scaleHeight = 0f;
                    float ratio = ((float) originBitmapWidth)/originBitmapHeight;
                    float expectedRatio = ((float) frameWidth)/frameHeight;
                    // A wider source matches the target height and overflows in width. A narrower
                    // one matches the target width and overflows in height.
                    if(ratio > expectedRatio){
                        scaleHeight = frameHeight;
                        scaleWidth = scaleHeight*ratio;
                    } else if(ratio == expectedRatio){
                        scaleWidth = frameWidth;
                        scaleHeight = frameHeight;
                    } else {
                        scaleWidth = frameWidth;
                        scaleHeight = scaleWidth/ratio;
                    }
                    float xScale = scaleWidth/originBitmapWidth;
                    float yScale = scaleHeight/originBitmapHeight;
                    Matrix matrix = new Matrix();
                    matrix.postScale(xScale, yScale);
                    Bitmap bitmapScaled = Bitmap.createBitmap
                            (bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    // The original is recycled once the scaled copy exists. Its map entry is
                    // replaced below with the cropped bitmap.
                    bitmap.recycle();

                    int x = 0;
                    int y = 0;
                    // Only the overflowing side is offset. Equal ratios give offsets of zero, and
                    // the crop takes the whole scaled bitmap.
                    if(scaleWidth > frameWidth){
                        x = (int) ((scaleWidth - frameWidth)/2);
                    } else if(scaleHeight > frameHeight){
                        y = (int) ((scaleHeight-frameHeight)/2);
                    }
                    Bitmap newBitmap = Bitmap.createBitmap(bitmapScaled, x, y, frameWidth, frameHeight);
                    bitmapScaled.recycle();
                    mBitmapMap.put(key, newBitmap);
                }
            }
        }
    }
}
