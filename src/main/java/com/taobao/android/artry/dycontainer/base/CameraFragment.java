/*
 * Hosts the AR camera inside a fragment and carries out the camera actions forwarded from the H5
 * bridge. createCameraFragment makes the fragment its own controller creator and registers a
 * CameraControllerPlugin, which calls back into setupAREngine, teardownAREngine and openAlbum.
 * Opening the camera runs in a fixed order: setupCameraConfig fills cameraConfig and
 * bizConfigParam, then addCameraView builds mARCameraView on the main thread, then setupBizDealer
 * creates and starts a SmartCameraContext from those stored values. The context's task stops on
 * every pause and restarts on resume; photo picking goes through a stored callback and request
 * codes 1 and 2.
 */
package com.taobao.android.artry.dycontainer.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.taobao.android.artry.dycontainer.IWVActionListener;
import com.taobao.android.artry.dycontainer.OpenCameraConfig;
import com.taobao.android.artry.dycontainer.base.camera.ARCameraPluginForH5;
import com.taobao.android.artry.dycontainer.base.cases.DefaultSmartCameraContextCreator;
import com.taobao.android.artry.dycontainer.base.cases.SmartCameraContext;
import com.taobao.android.artry.dycontainer.base.interfaces.ISmartCameraContextCreator;
import com.taobao.android.artry.dycontainer.skin.biz.ARSkinCameraController;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICallback;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraBizFragment;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.artry.dycontainer.skin.interfaces.IJsEventSender;
import com.taobao.android.artry.thread.MainThreadHandler;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraFragment extends Fragment implements IPreviewCallback ,
        ICameraBizFragment, ICameraController.Creator {
    public static String TAG = "CameraFragmentTAG";

    static {
        ReportUtil.addClassCallTime(79090584);
        ReportUtil.addClassCallTime(465312479);
        ReportUtil.addClassCallTime(1663234323);
        ReportUtil.addClassCallTime(917421172);
    }

    /**
     * Sets the context creator, biz name, event sender and plugin that the setup and lifecycle
     * methods rely on; the plugin registration made here is undone in onPause once the activity is
     * finishing.
     */
    public static CameraFragment createCameraFragment(Context context, String biz, IJsEventSender jsEventSender) {
        CameraFragment cameraFragment = new CameraFragment();
        DefaultSmartCameraContextCreator smartCameraContextCreator = new DefaultSmartCameraContextCreator();
        // The fragment itself supplies ICameraController instances through create().
        smartCameraContextCreator.setCameraControllerCreator(cameraFragment);
        cameraFragment.smartCameraContextCreator = smartCameraContextCreator;
        cameraFragment.bizName = biz;
        cameraFragment.jsEventSender = jsEventSender;
        cameraFragment.cameraControllerPlugin = new CameraControllerPlugin(cameraFragment, context, jsEventSender);
        ARCameraPluginForH5.register(cameraFragment.cameraControllerPlugin);

        return cameraFragment;
    }

    public Context mContext;
    /**
     * Current smart-camera task; setupBizDealer replaces it and teardown sets it to null, which
     * keeps onResume from restarting it.
     */
    public SmartCameraContext smartCameraContext;
    private String bizName;
    /**
     * Raw JSON from the last successful setupCameraConfig, later handed to the context creator as
     * the biz parameters.
     */
    private JSONObject bizConfigParam;
    /**
     * Pending album request. Only one is kept, so a second openAlbum before a result replaces the
     * first; it is consumed in onActivityResult or on permission denial.
     */
    private ICallback<PictureFilePathVO> photoSelectResultCall;
    private IWVActionListener cameraControllerPlugin;
    private IJsEventSender jsEventSender;
    private FrameLayout mRootView;
    private ISmartCameraContextCreator smartCameraContextCreator;
    /**
     * Built by setupCameraConfig and read by create() and setupBizDealer, so it must be set before
     * either of them runs.
     */
    private OpenCameraConfig cameraConfig;

    public ARCameraView mARCameraView;

    /**
     * Request code 2 is the one onActivityResult matches to deliver the pick result.
     */
    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        startActivityForResult(intent, 2);
    }

    private void startSmartTakePhotoContext() {
        if(smartCameraContext != null) {
            try{
                smartCameraContext.startTask();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Returns false without touching any views when called off the main thread, before
     * onCreateView has made mRootView, or when the fragment is detached from an activity.
     */
    public boolean addCameraView( ) {
        if(!Utils.isMainThread() // 必须在主线程中运行
             || mRootView == null || getActivity() == null) {

            return false;
        }
        try {
            SurfaceView surfaceView = new SurfaceView(getActivity());
            surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            mARCameraView = new ARCameraView(mContext, surfaceView);

            // Clears any earlier camera view so that repeated setup leaves exactly one
            // ARCameraView in the root.
            mRootView.removeAllViews();

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            mRootView.addView(mARCameraView, layoutParams);
        } catch (Throwable t) {
            t.printStackTrace();

            return false;
        }

        return true;
    }

    @Override
    public ICameraController create(OpenCameraConfig cameraConfig) {
        return new ARSkinCameraController(this.cameraConfig, this.mARCameraView);
    }

    @Override
    public void applyEffect(JSONObject bindData, Callback endLoadingCallback) {

    }

    @Override
    public void clearAllEffect() {

    }

    public String getBizName() {
        return bizName;
    }

    public JSONObject getBizParam() {
        return bizConfigParam;
    }

    @Override
    public int getPrevHeight() {
        // Both size getters return -1 until a camera view exists and reports a CameraConfig.
        final CameraConfig cameraConfig = mARCameraView != null ? mARCameraView.getCameraConfig() : null;

        return cameraConfig != null ? cameraConfig.previewHeight : -1;
    }

    @Override
    public int getPrevWidth() {
        final CameraConfig cameraConfig = mARCameraView != null ? mARCameraView.getCameraConfig() : null;

        return cameraConfig != null ? cameraConfig.previewWidth : -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 is the album pick started by choosePhoto. On success the returned intent is
        // parsed into a PictureFilePathVO. A parse failure leaves it null, which the plugin
        // reports as an error, the same as the cancelled pick handled below.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            PictureFilePathVO schemeFileDescriptor = null;
            try {
                 schemeFileDescriptor = Utils.parsePhotoPath(data, getActivity());
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                photoSelectResultCall.call(schemeFileDescriptor);
                // Cleared after delivery so that a later result does not answer this request
                // again.
                photoSelectResultCall = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else if(requestCode == 2) {
            try {
                photoSelectResultCall.call(null);
                photoSelectResultCall = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites any application context set earlier through setContext with this fragment's
        // context. The window flag keeps the screen on.
        mContext =this.getContext();
        if(getActivity() != null) {
            if(getActivity().getWindow() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty root that addCameraView fills later; mContext must already be non-null, which
        // onCreate ensures while the fragment is attached.
        mRootView = new FrameLayout(mContext);
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The task stops on every pause and onResume restarts it; the context and the plugin
        // registration are released only when the activity is finishing.
        stopSmartTakePhotoContext();
        if(getActivity() != null && getActivity().isFinishing()) {
            mContext = null;
            ARCameraPluginForH5.unregister(cameraControllerPlugin);
        }
    }

    @Override
    public void onPreviewCallback(CameraData cameraData) {

         if(mARCameraView != null) {
             mARCameraView.onPreviewCallback(cameraData);
         }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 1) {
            // Code 1 is the storage permission request from openAlbum. An empty grantResults,
            // which Android delivers when the request is interrupted, counts as a denial and
            // answers the pending callback with null.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePhoto();
            } else {
                try{
                    photoSelectResultCall.call(null);
                    photoSelectResultCall = null;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        startSmartTakePhotoContext();
        if(mARCameraView != null) {
            mARCameraView.invalidate();
        }
    }

    @Override
    public void openAlbum(ICallback<PictureFilePathVO> schemeFileDescriptorICallback) {
        // Stored first because the answer arrives later, through onActivityResult or
        // onRequestPermissionsResult.
        photoSelectResultCall = schemeFileDescriptorICallback;
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        } else {
            choosePhoto();
        }
    }

    /**
     * A null argument is ignored; otherwise the application context is kept, until onCreate
     * overwrites it.
     */
    public void setContext(Context context) {
        if(context == null) {
            return;
        }
        mContext = context.getApplicationContext();
    }


    @Override
    public void setupAREngine(final JSONObject engineConfig, final Callback startCallback) {
        // Config parsing happens on the caller's thread. View creation is posted to the main
        // thread because addCameraView refuses to run anywhere else. Both failure paths report
        // CAMERA_CREATE_ERROR.
        if(!setupCameraConfig( engineConfig)) {
            Result.callbackResult(false, ResultCode.CAMERA_CREATE_ERROR, startCallback);
            return;
        }
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(!setupCameraView()) {
                    Result.callbackResult(false, ResultCode.CAMERA_CREATE_ERROR, startCallback);
                    return;
                }

                // Runs only after the camera view is in place, and uses the cameraConfig and
                // bizConfigParam stored by setupCameraConfig.
                setupBizDealer(startCallback);
            }
        })  ;
    }

    public void setupBizDealer(Callback callback) {
        try {
            // Any previous context is stopped first so that a repeated open does not leave an old
            // task running.
            stopSmartTakePhotoContext();
            SmartCameraContext smartCameraContext = smartCameraContextCreator.create(getContext(), getBizName(), getBizParam(),
                    cameraConfig, jsEventSender);
            this.smartCameraContext = smartCameraContext;
            smartCameraContext.startTask();

            Result.callbackResult(true, callback);
        } catch ( Throwable t) {
            t.printStackTrace();

            Result.callbackResult(false, ResultCode.CAMERA_CREATE_ERROR, callback);
        }
    }

    public boolean setupCameraConfig( JSONObject paramJson) {
        try {
        // Missing keys read as 0 through fastjson's getIntValue. A null paramJson gives the same
        // defaults: no preset, size 0x0, camera 0 and no orientation.
        String cameraPreset = paramJson == null ? null : paramJson.getString("cameraPreset");
        int width = paramJson == null ? 0 : paramJson.getIntValue("previewWidth");
        int height = paramJson == null ? 0 : paramJson.getIntValue("previewHeight");
        int cameraId = paramJson == null ? 0
                : (paramJson.containsKey("cameraId") ? paramJson.getIntValue("cameraId") : 0);
        // Integer.MIN_VALUE marks an absent orientation, so that 0 stays a valid explicit
        // rotation.
        int cdr = paramJson != null
                && paramJson.containsKey("cameraDisplayOrientation")
                ? paramJson.getIntValue("cameraDisplayOrientation") : Integer.MIN_VALUE;



        OpenCameraConfig.Creator cameraConfigCreator = new OpenCameraConfig.Creator();

        // On a first open mARCameraView is still null here, because setupAREngine builds the view
        // after this method. The fragment is also set as callback below, and onPreviewCallback
        // forwards frames to whatever view exists at that time.
        cameraConfigCreator.setPreviewCallback(mARCameraView);
        cameraConfigCreator.setCameraId(cameraId);
        if(cdr != Integer.MIN_VALUE) {
            cameraConfigCreator.setDisplayRotation(cdr);
        }
        cameraConfigCreator.setPreviewSize(width, height);
            OpenCameraConfig.CameraPresetLevel level = null;
            if(!TextUtils.isEmpty(cameraPreset)){
                try {
                    // The preset is matched by upper-casing it, so "abc" becomes "ABC". A name
                    // with no matching constant throws, the error is swallowed, and the preset is
                    // left unset.
                    level = OpenCameraConfig.CameraPresetLevel.valueOf(cameraPreset.toUpperCase());
                } catch (Throwable t) {
                }

                if(level != null) {
                    cameraConfigCreator.setCameraPresetLevel(level);
                }
            }

            cameraConfigCreator.setIsForbidCrop(true);
            cameraConfigCreator.setPreviewCallback(this);

        cameraConfig = cameraConfigCreator.create();

            // Stored only when parsing succeeded; setupBizDealer passes it on.
            this.bizConfigParam = paramJson;
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public boolean setupCameraView() {
        try {
            return addCameraView();
        } catch (Throwable t) {
            t.printStackTrace();

            return false;
        }
    }

    public void stopSmartTakePhotoContext() {
        try {
        if(smartCameraContext != null) {
            smartCameraContext.stopTask();
        }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void resultFromH5(JSONObject jsonObject) {

    }

    @Override
    public void skinAnaylnsisTakePicture(JSONObject paramJson, Callback callback, String skinPath) {

    }

    @Override
    public void takePictureAndUpload(JSONObject paramJson, Callback callback) {

    }

    @Override
    public void teardownAREngine(final WVCallBackContext callback) {
        // Posted to the main thread, where teardownInMainThread does its work synchronously before
        // success is reported with resultCode SUCCESS. A throwable that escapes is reported as
        // HY_FAILED with ENGINE_INIT_ERROR.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    teardownInMainThread();

                    try {
                        WVResult result = new WVResult("HY_SUCCESS");
                        result.addData( "resultCode", ResultCode.SUCCESS.name());
                        BaseWVApiPlugin.invokeWVCallbackSafety(true, result, callback);

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } catch (Throwable t) {
                    try{
                        t.printStackTrace();
                        WVResult result = new WVResult("HY_FAILED");
                        result.addData( "resultCode", ResultCode.ENGINE_INIT_ERROR.name());
                        BaseWVApiPlugin.invokeWVCallbackSafety(false, result, callback);
                    } catch (Throwable tt) {
                        tt.printStackTrace();
                    }
                }
            }
        });
    }

    public void teardownInMainThread() {
        try {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    stopSmartTakePhotoContext();

                    // Nulling the context keeps onResume from restarting a torn-down task.
                    smartCameraContext = null;
                    mARCameraView.removeAllViews();
                }
            };
            // Runs inline when already on the main thread and posts otherwise, so view removal
            // always happens on the UI thread.
            if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
                task.run();
            } else {
                MainThreadHandler.getInstance().post(task);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
