/*
 * Runs the camera side of a motion-liveness check. It makes the status bar transparent, starts the
 * camera preview on resume and passes each preview frame to InteractiveLivenessApi while
 * mStartInputData is true. Subclasses must assign mCameraPreviewView, mOverlayView and
 * mSenseCamera before onResume, because onResume, onPause and onPreviewFrame use them without null
 * checks. Each frame is sent with the preview area and a circular bound taken from the overlay
 * mask. Results leave through the abstract failExit, failWithResultCode and successExit, and two
 * helpers turn motion codes 0–3 into display text.
 */
package com.netease.epay.brick.stface;

import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.epay.brick.stface.camera.OnCameraErrorCallback;
import com.netease.epay.brick.stface.camera.SenseCamera;
import com.netease.epay.brick.stface.fragment.MotionStepControlFragment;
import com.netease.epay.brick.stface.type.StepBean;
import com.netease.epay.brick.stface.util.MediaController;
import com.netease.epay.brick.stface.util.ResultCodeUtil;
import com.netease.epay.brick.stface.view.AbstractOverlayView;
import com.netease.epay.brick.stface.view.SenseCameraPreview;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.Size;
import com.sensetime.senseid.sdk.liveness.interactive.type.BoundInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCommonMotionLivingActivity extends FragmentActivity implements Camera.PreviewCallback, OnCameraErrorCallback {

    /**
     * Holds one step entry per motion in mSequences. The subclass fills it in onCreate and hands
     * it to the step fragment.
     */
    protected final List<StepBean> mCurrentStepBeans = new ArrayList<>();
    protected boolean mIsVoiceOn = true;    // 默认开启
    protected int mDifficulty = 2;          // 默认难度
    protected int[] mSequences = {0, 1, 3, 2}; // 默认检测动作顺序： 眨眼、张嘴、点头、摇头。
    /**
     * A value of -1 means no motion is active. Any other value indexes mSequences, so it must stay
     * below mSequences.length.
     */
    protected int mCurrentMotionIndex = -1;             // 当前动作索引值
    /**
     * Frames reach the SDK only while this is true. It is cleared before the SDK is released in
     * onPause.
     */
    protected boolean mStartInputData = false;

    protected MotionStepControlFragment mMotionStepControlFragment;                 //步骤fragment
    protected TextView mTipsView = null;                                            //检测界面提示UI
    protected AbstractOverlayView mOverlayView = null;                              //检测界面框UI
    protected SenseCameraPreview mCameraPreviewView = null;                                //camera预览UI
    protected SenseCamera mSenseCamera = null;

    AbstractCommonMotionLivingActivity() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the window draws its own system bar background with a transparent status
        // bar, and content is laid out under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // From API 23 the translucent navigation flag is cleared as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception while wiring or starting the camera becomes failExit with code -203
        // instead of an uncaught crash.
        try {
            mCameraPreviewView.setOnCameraErrorCallback(this);
            mCameraPreviewView.start(mSenseCamera);
            mSenseCamera.setOnPreviewFrameCallback(AbstractCommonMotionLivingActivity.this);
        } catch (final Exception e) {
            failExit("-203", "打开相机出错");
        }
    }

    @Override
    protected void onPause() {
        // Input is stopped before the SDK, media player and preview are released, so no frame is
        // passed to a released SDK.
        mStartInputData = false;
        InteractiveLivenessApi.release();
        MediaController.getInstance().release();
        mCameraPreviewView.stop();
        mCameraPreviewView.release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are dropped while the gate is closed or while the overlay reports no mask bounds.
        if (mStartInputData) {
            int width = mCameraPreviewView.getWidth();
            int height = mCameraPreviewView.getHeight();
            // The whole preview view, converted to picture coordinates, is passed as the frame
            // region.
            Rect previewViewRect = new Rect(0, 0, width, height);
            Rect overlayRect = mCameraPreviewView.convertViewRectToPicture(previewViewRect);
            Rect overlayViewRect = mOverlayView.getMaskBounds();
            if (overlayViewRect != null) {
                int imageWidth = mSenseCamera.getPreviewSize().getWidth();
                int imageHeight = mSenseCamera.getPreviewSize().getHeight();
                // The bound circle is centred on the mask with a radius of three eighths of the
                // mask width. For example, an 800 px wide mask centred at (540, 700) gives
                // BoundInfo(540, 700, 300), which is then mapped into picture coordinates.
                BoundInfo boundInfo = new BoundInfo(overlayViewRect.centerX(), overlayViewRect.centerY(), overlayViewRect.width() * 3 / 8);
                boundInfo = mCameraPreviewView.convertBoundInfoToPicture(boundInfo);
                InteractiveLivenessApi.inputData(data, PixelFormat.NV21, new Size(imageWidth, imageHeight),
                        overlayRect, true, mSenseCamera.getRotationDegrees(), boundInfo);
            }
        }
    }

    @Override
    public void onCameraError() {
        failExit("-203", "打开相机出错");
    }


    /**
     * Returns the short step label for a motion code (0 blink, 1 mouth, 2 yaw, 3 nod). Any other
     * code returns null.
     */
    protected String getMotionName(int index) {
        String result = null;
        switch (index) {
            case 0:
                result = getResources().getString(R.string.epaystface_common_blink_tag);
                break;
            case 1:
                result = getResources().getString(R.string.epaystface_common_mouth_tag);
                break;
            case 2:
                result = getResources().getString(R.string.epaystface_common_yaw_tag);
                break;
            case 3:
                result = getResources().getString(R.string.epaystface_common_nod_tag);
                break;
        }
        return result;
    }

    /**
     * Uses the same code mapping as getMotionName but returns the instruction shown in mTipsView.
     * Unknown codes return null.
     */
    protected String getMotionDescription(int index) {
        String result = null;
        switch (index) {
            case 0:
                result = getResources().getString(R.string.epaystface_common_blink_description);
                break;
            case 1:
                result = getResources().getString(R.string.epaystface_common_mouth_description);
                break;
            case 2:
                result = getResources().getString(R.string.epaystface_common_yaw_description);
                break;
            case 3:
                result = getResources().getString(R.string.epaystface_common_nod_description);
                break;
        }
        return result;
    }

    /**
     * Returns the message shown to the user. getRealErrorNotice supplies the detailed text that
     * the subclass sends to tracking.
     */
    protected String getMapErrorNotice(ResultCode resultCode) {
        return ResultCodeUtil.getMapErrorNotice(this, resultCode);
    }

    protected String getRealErrorNotice(ResultCode resultCode) {
        return ResultCodeUtil.getRealErrorNotice(this, resultCode);
    }

    /**
     * These are the exits subclasses must provide. Camera errors and camera start failures in this
     * class reach only failExit.
     */
    public abstract void failExit(String errorCode, String errorMsg);

    public abstract void failWithResultCode(ResultCode resultCode, String errorDescription);

    public abstract void successExit(String verifyToken, byte[] faceImage, List<byte[]> actionLiveImages);
}
