/*
 * Shows a full-screen camera preview inside a fragment and runs a skin-measurement photo task,
 * reporting its outcome to the page as JS events. A caller creates the fragment through the
 * factory with an event sender, then calls setupAREngine. That call parses the JSON config into
 * camera settings, autoStop, the upload size limit and face-analysis thresholds. Then, on the main
 * thread, it adds the camera view to the root layout and builds a SmartTakePhotoContext from a
 * camera controller, a face analyser and the upload callback. onResume and onPause restart and
 * stop that task, and teardown stops it and clears the camera view.
 */
package com.taobao.android.artry.dycontainer.skin;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.CameraConfig;
import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.ARCameraView;
import com.taobao.android.artry.dycontainer.BaseWVApiPlugin;
import com.taobao.android.artry.dycontainer.IPreviewCallback;
import com.taobao.android.artry.dycontainer.OpenCameraConfig;
import com.taobao.android.artry.dycontainer.base.PictureFilePathVO;
import com.taobao.android.artry.dycontainer.skin.biz.ARSkinCameraController;
import com.taobao.android.artry.dycontainer.skin.biz.SkinPhotoVo;
import com.taobao.android.artry.dycontainer.skin.biz.SmartTakePhotoContext;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICallback;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraBizFragment;
import com.taobao.android.artry.dycontainer.skin.interfaces.IFramePreviewAnalysiser;
import com.taobao.android.artry.dycontainer.skin.interfaces.IJsEventSender;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.ErrorEntity;
import com.taobao.android.artry.thread.MainThreadHandler;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.util.Md5Util;
import com.taobao.login4android.Login;
import com.ut.device.UTDevice;

import java.util.UUID;

public class ARSkinMeasureCameraFragment extends Fragment implements IPreviewCallback, ICameraBizFragment {

    public Context mContext;
    private FrameLayout mRootView;
    /**
     * When true, a finished or failed upload also removes the camera view instead of only stopping
     * the task; it is set from extra.autoStop in setupCameraConfig.
     */
    public boolean autoStop = false;

    static {
        ReportUtil.addClassCallTime(-1995362418);
        ReportUtil.addClassCallTime(465312479);
        ReportUtil.addClassCallTime(1663234323);
    }

    /**
     * Stores the sender before any lifecycle callback runs so upload results and errors can be
     * forwarded; with a null sender those events are simply dropped.
     */
    public static ARSkinMeasureCameraFragment createARSkinMeasureCameraFragment(IJsEventSender jsSender) {
        ARSkinMeasureCameraFragment fragment = new ARSkinMeasureCameraFragment();
        fragment.jsEventSender = jsSender;
        return fragment;
    }

    //////////////////phase 1: bind view

    public ARCameraView mARCameraView;

    /**
     * Returns -1 until the camera view exists and reports a config, so callers can tell "not
     * ready" from a real size.
     */
    public int getPrevWidth(){
        CameraConfig config = mARCameraView != null ? mARCameraView.getCameraConfig() : null;
        return config != null ? config.previewWidth : -1;
    }

    public int getPrevHeight(){
        CameraConfig config = mARCameraView != null ? mARCameraView.getCameraConfig() : null;
        return config != null ? config.previewHeight : -1;
    }

    /**
     * Succeeds only on the main thread, after onCreateView has created mRootView, and while
     * attached to an activity; otherwise it returns false without touching any views. Existing
     * children of the root are removed first, so calling this again replaces the earlier camera
     * view.
     */
    public boolean addCameraView() {
        if (Utils.isMainThread() && mRootView != null && getActivity() != null) {
            try {
                SurfaceView surfaceView = new SurfaceView(getActivity());
                surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mARCameraView = new ARCameraView(mContext, surfaceView);
                mRootView.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mRootView.addView(mARCameraView, params);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onPreviewCallback(CameraData cameraData) {
        if (mARCameraView != null) {
            mARCameraView.onPreviewCallback(cameraData);
        }
    }

    //////////////////phase 2: setup JSEngine

    public IJsEventSender jsEventSender;

    @Override
    public void skinAnaylnsisTakePicture(JSONObject params, Callback startCallback, String bizName) {

    }

    @Override
    public void resultFromH5(JSONObject params) {

    }

    @Override
    public void applyEffect(JSONObject effect, Callback callback) {

    }

    @Override
    public void clearAllEffect() {

    }

    @Override
    public void setupAREngine(JSONObject arEngineConfig, final Callback startCallback) {
        if (!setupCameraConfig(arEngineConfig)) {
            Result.callbackResult(false, ResultCode.CAMERA_CREATE_ERROR, startCallback);
            return;
        }
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!setupCameraView()) {
                    Result.callbackResult(false, ResultCode.CAMERA_CREATE_ERROR, startCallback);
                    return;
                }
                setupBizDealer(startCallback);
            }
        });
    }

    /**
     * Built by setupCameraConfig and handed to the camera controller in setupBizDealer, so it must
     * be set before that call.
     */
    private OpenCameraConfig cameraConfig;
    public SmartTakePhotoContext smartTakePhotoContext;
    private SkinFaceAnalysiserParam skinFaceAnalysiserParam = new SkinFaceAnalysiserParam();
    /**
     * Upload size limit, default 600, overridden by extra.maxKbForUpload and passed to each new
     * photo context.
     */
    private float maxKbForUpload = 600;

    /**
     * A null config still yields a camera config with camera 0, a 0 x 0 preview size and no
     * rotation override. Integer.MIN_VALUE marks a missing orientation so that 0 stays a usable
     * value. Returns false only when an exception escapes the parsing.
     */
    public boolean setupCameraConfig(JSONObject arEngineConfig) {
        try {
            String cameraPreset = arEngineConfig == null ? null : arEngineConfig.getString("cameraPreset");
            int previewWidth = arEngineConfig == null ? 0 : arEngineConfig.getIntValue("previewWidth");
            int previewHeight = arEngineConfig == null ? 0 : arEngineConfig.getIntValue("previewHeight");
            int cameraId = arEngineConfig == null ? 0 : arEngineConfig.containsKey("cameraId") ? arEngineConfig.getIntValue("cameraId") : 0;
            int cameraDisplayOrientation = arEngineConfig == null ? Integer.MIN_VALUE : arEngineConfig.containsKey("cameraDisplayOrientation") ? arEngineConfig.getIntValue("cameraDisplayOrientation") : Integer.MIN_VALUE;
            OpenCameraConfig.Creator creator = new OpenCameraConfig.Creator();
            creator.setPreviewCallback(mARCameraView);
            creator.setCameraId(cameraId);
            if (cameraDisplayOrientation != Integer.MIN_VALUE) {
                creator.setDisplayRotation(cameraDisplayOrientation);
            }
            creator.setPreviewSize(previewWidth, previewHeight);
            // The preset name is uppercased before the enum lookup; an unknown name throws, is
            // caught, and leaves the preset unset.
            if (!TextUtils.isEmpty(cameraPreset)) {
                OpenCameraConfig.CameraPresetLevel presetLevel;
                try {
                    presetLevel = OpenCameraConfig.CameraPresetLevel.valueOf(cameraPreset.toUpperCase());
                } catch (Throwable e) {
                    presetLevel = null;
                }
                if (presetLevel != null) {
                    creator.setCameraPresetLevel(presetLevel);
                }
            }
            creator.setIsForbidCrop(true);
            creator.setPreviewCallback(this);
            this.cameraConfig = creator.create();
            // When "extra" or its autoStop key is missing, fastjson returns null, the dereference
            // or unboxing throws, and autoStop keeps its previous value.
            try {
                autoStop = (arEngineConfig != null && arEngineConfig.getJSONObject("extra").getBoolean("autoStop"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // Replaces the default only when the key is present, so a missing key keeps 600,
                // while a non-numeric value throws and is caught.
                if (arEngineConfig != null && arEngineConfig.getJSONObject("extra") != null && arEngineConfig.getJSONObject("extra").containsKey("maxKbForUpload")) {
                    maxKbForUpload = arEngineConfig.getJSONObject("extra").getFloat("maxKbForUpload");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            //初始化SkinFacePreviewAnalysiser参数
            initAnalysiserParam(arEngineConfig);
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Each threshold is read in its own try, so a missing or malformed key costs only that one
     * field. A missing key gives a null Float whose unboxing throws, which leaves the default in
     * place.
     */
    private void initAnalysiserParam(JSONObject arEngineConfig){
        if(arEngineConfig == null){
            return;
        }
        try{
            // The interval is read in seconds and stored in milliseconds, e.g. 0.5 becomes 500; a
            // missing key leaves 0.
            skinFaceAnalysiserParam.faceDetectInterval = arEngineConfig.getFloat("faceDetectInterval")*1000f;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if(!arEngineConfig.containsKey("extra")){
            return;
        }
        JSONObject extra = null;
        try {
            extra = arEngineConfig.getJSONObject("extra");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if(extra == null){
            return;
        }
        try{
            skinFaceAnalysiserParam.farThreshold = extra.getFloat("farThreshold");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try{
            skinFaceAnalysiserParam.outOfScreenThreshold = extra.getFloat("outOfScreenThreshold");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try{
            skinFaceAnalysiserParam.nearThreshold = extra.getFloat("nearThreshold");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try{
            skinFaceAnalysiserParam.closeEyeThreshold = extra.getFloat("closeEyeThreshold");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try{
            skinFaceAnalysiserParam.pitchThreshold = extra.getFloat("pitchThreshold");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try{
            skinFaceAnalysiserParam.rollThreshold = extra.getFloat("rollThreshold");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try{
            skinFaceAnalysiserParam.yawThreshold = extra.getFloat("yawThreshold");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps addCameraView so that any exception becomes a false result for setupAREngine.
     */
    public boolean setupCameraView() {
        try {
            return addCameraView();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps the application context rather than the given one; a null argument leaves mContext
     * unchanged.
     */
    public void setContext(Context context){
        if(context == null){
            return;
        }
        mContext = context.getApplicationContext();
    }

    /**
     * Stops any earlier task before the reference is overwritten. The state machine is wired to
     * the upload callback, to a controller holding the current cameraConfig and mARCameraView, and
     * to an analyser using the parsed thresholds, so setupCameraConfig and setupCameraView must
     * run first. Any failure is reported as CAMERA_CREATE_ERROR.
     */
    public void setupBizDealer(final Callback startCallback) {
        try {
            stopSmartTakePhotoContext();
            smartTakePhotoContext = new SmartTakePhotoContext("skinMeasure", "tabao_skinanalysis", mContext, getUploadFileName());
            smartTakePhotoContext.createStateMachine(fetchUploadSuccessCall(), fetchARSkinCameraController(), fetchPreviewAnalysiser());
            smartTakePhotoContext.setMaxKbForUpload(maxKbForUpload);
            smartTakePhotoContext.startTask();
            Result.callbackResult(true, startCallback);
        } catch (Throwable e) {
            e.printStackTrace();
            Result.callbackResult(false, ResultCode.CAMERA_CREATE_ERROR, startCallback);
        }
    }

    /**
     * A new controller is made on each setup and captures whichever config and camera view exist
     * at that moment.
     */
    private ARSkinCameraController fetchARSkinCameraController() {
        return new ARSkinCameraController(cameraConfig, mARCameraView);
    }

    private IFramePreviewAnalysiser fetchPreviewAnalysiser() {
        return new SkinFacePreviewAnalysiser(mContext, skinFaceAnalysiserParam);
    }

    /**
     * Turns the task outcome into JS events. A photo gives faceImageUploadEvent with its url and
     * osskey. A null photo or an error gives ARSkinAnalysis.error with a reason. Both paths end in
     * stop().
     */
    private ICallback<SkinPhotoVo> fetchUploadSuccessCall() {
        return new ICallback<SkinPhotoVo>() {
            @Override
            public void call(SkinPhotoVo val) {
                if (val != null) {
                    JSONObject params = new JSONObject();
                    params.put("url", val.url);
                    params.put("osskey", val.ossKey);
                    if (jsEventSender != null) {
                        jsEventSender.sendEvent("ARSkinAnalysis.faceImageUploadEvent", params);
                    }
                } else {
                    if (jsEventSender != null) {
                        JSONObject params = new JSONObject();
                        params.put("reason", "unknown");
                        jsEventSender.sendEvent("ARSkinAnalysis.error", params);
                    }
                }
                stop();
            }

            @Override
            public void error(ErrorEntity error) {
                if (jsEventSender != null) {
                    JSONObject params = new JSONObject();
                    params.put("reason", error == null ? "unknown" : "error=" + error.getDescription());
                    jsEventSender.sendEvent("ARSkinAnalysis.error", params);
                }
                stop();
            }

            // With autoStop the camera view is removed as well. Otherwise only the task is stopped
            // and dropped, so a later onResume has nothing to restart and setupBizDealer must be
            // called again.
            private void stop() {
                if (autoStop) {
                    teardownInMainThread();
                } else {
                    stopSmartTakePhotoContext();
                    smartTakePhotoContext = null;
                }
            }
        };
    }

    //////////////////phase 3: teardown
    @Override
    public void onResume() {
        super.onResume();
        // Restarts a task paused in onPause; does nothing if no task has been set up or it was
        // dropped after finishing.
        startSmartTakePhotoContext();
        if (mARCameraView != null) {
            mARCameraView.invalidate();
        }
    }

    @Override
    public void onPause() {
        // The task is stopped on every pause, but the context and sender are released only when
        // the activity is finishing, because a plain pause may be followed by onResume.
        super.onPause();
        stopSmartTakePhotoContext();
        if (getActivity() != null && getActivity().isFinishing()) {
            mContext = null;
            jsEventSender = null;
        }
    }

    @Override
    public void takePictureAndUpload(JSONObject params, Callback callback) {

    }

    @Override
    public void teardownAREngine(final WVCallBackContext callback) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    teardownInMainThread();
                    try {
                        WVResult wvResult1 = new WVResult("HY_SUCCESS");
                        wvResult1.addData("resultCode", ResultCode.SUCCESS.name());
                        BaseWVApiPlugin.invokeWVCallbackSafety(true, wvResult1, callback);
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    }
                } catch (Throwable ex) {
                    try {
                        ex.printStackTrace();
                        WVResult wvResult2 = new WVResult("HY_FAILED");
                        wvResult2.addData("resultCode", ResultCode.ENGINE_INIT_ERROR.name());
                        BaseWVApiPlugin.invokeWVCallbackSafety(false, wvResult2, callback);
                    } catch (Throwable e3) {
                        e3.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 在主线程停止拍照任务并移除相机视图
     */
    public void teardownInMainThread() {
        // Runs inline when already on the main thread and posts otherwise, so any thread can call
        // it. The task is stopped before its reference is cleared so it does not keep running
        // unreachable.
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    stopSmartTakePhotoContext();
                    smartTakePhotoContext = null;
                    mARCameraView.removeAllViews();
                }
            };
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                runnable.run();
            } else {
                MainThreadHandler.getInstance().post(runnable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for null and swallows exceptions, so lifecycle and teardown paths can call it
     * unconditionally.
     */
    public void stopSmartTakePhotoContext() {
        try {
            if (smartTakePhotoContext != null) {
                smartTakePhotoContext.stopTask();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void startSmartTakePhotoContext() {
        try {
            if (smartTakePhotoContext != null) {
                smartTakePhotoContext.startTask();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //////////////////android lifecyle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the attached context here, which setContext may later replace with the application
        // context, and adds a window flag that keeps the screen on during measurement.
        mContext = getContext();
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A bare FrameLayout serves as the root and addCameraView fills it later, so a camera view
        // can exist only after this method has run.
        mRootView = new FrameLayout(mContext);
        return mRootView;
    }

    @Override
    public void openAlbum(ICallback<PictureFilePathVO> callback) {
    }

    //////////////////工具
    private String getUploadFileName() {
        // Builds "<md5 of user id>_<random UUID>.jpg", falling back to the device utdid when no
        // user is logged in. If both lookups throw, the prefix stays "Unknown", e.g.
        // "Unknown_<uuid>.jpg".
        String deviceId = "Unknown";
        String pictureName = "";
        try {
            String userId = Login.getUserId();
            if (TextUtils.isEmpty(userId)) {
                userId = UTDevice.getUtdid(getActivity());
            }
            deviceId = Md5Util.getTextMd5(userId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            pictureName = UUID.randomUUID().toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceId + "_" + pictureName + ".jpg";
    }
}
