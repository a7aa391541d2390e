/*
 * Runs a two-phase camera liveness check and uploads its result for server validation. The camera
 * listener copies each frame into a shared NV21 buffer under that buffer's lock. A single-thread
 * worker started in onResume copies the buffer, runs MotionLivenessApi.detect, and passes each
 * DetectInfo to the current DetectListener. PositioningCallback waits until the face has been well
 * placed for over a second, then swaps in StepDetectCallback, which walks through mSequence one
 * action at a time. After the last action passes, saved images and encoded detection data are
 * posted for validation, while failures, timeouts, pausing and cancelling lead to the pause or
 * begin screens.
 */
package com.netease.epay.sdk.face.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.brick.stface.fragment.TitleMsg2BtnFragment;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.PermissionUtils;
import com.netease.epay.brick.stface.util.SdkBase64;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.util.FaceResponseCallback;
import com.netease.epay.brick.stface.util.MediaController;
import com.netease.epay.sdk.face.util.StepResources;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.view.ActionPagerAdapter;
import com.netease.epay.sdk.face.view.CircleTimeView;
import com.netease.epay.sdk.face.view.CircleTimer;
import com.netease.epay.sdk.face.view.DetectListener;
import com.netease.epay.sdk.face.view.FixedSpeedScroller;
import com.netease.epay.sdk.model.JsonBuilder;
import com.sensetime.library.finance.common.camera.CameraError;
import com.sensetime.library.finance.common.camera.CameraPreviewView;
import com.sensetime.library.finance.common.camera.CameraUtil;
import com.sensetime.library.finance.common.camera.OnCameraListener;
import com.sensetime.library.finance.common.type.PixelFormat;
import com.sensetime.library.finance.common.type.Size;
import com.sensetime.library.finance.liveness.DetectInfo;
import com.sensetime.library.finance.liveness.LivenessCode;
import com.sensetime.library.finance.liveness.MotionLivenessApi;
import com.sensetime.library.finance.liveness.type.BoundInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FaceRecognizeActivity extends SdkActivity implements View.OnClickListener {
    /**
     * Frame size given to detect; mPicBuffer holds one NV21 frame of it, 640*480*3/2 = 460800
     * bytes (a full Y plane plus half-size interleaved chroma).
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    private ExecutorService mExecutorService;
    /**
     * Volatile because the worker loop reads it while the UI thread, camera callback and timer set
     * it; true ends the loop and makes stopDetection and onPause skip their work.
     */
    private volatile boolean isDetectStop = false;
    /**
     * Read by showStep and toggled by the voice button; also picks the button's initial icon in
     * bindViews.
     */
    private boolean isVoiceOpen = true;
    /**
     * Set by showStep and cleared only once setMotion accepts the step's action, so the motion is
     * re-applied on each frame until it takes.
     */
    private boolean mButtonHitList = false;
    /**
     * Set by the camera callback after copying a frame and cleared by the worker after detect, so
     * the worker only analyses fresh frames.
     */
    private boolean isReadyToDetect = false;
    /**
     * Passed to prepare on each start; replaced by the "extra_difficulty" extra in
     * onCreateSdkActivity.
     */
    private int mLivenessDifficulty = 256;
    // 0: blink, 1: openMouth, 2: headShake, 3: nod
    private int mSequence[] = new int[]{0, 1, 3, 2};
    /**
     * -1 means no action step has been shown yet, which the icon reset and voice toggle check
     * before indexing.
     */
    private int mCurrentSequenceIndex = -1;
    /**
     * Also the lock object shared by the camera callback and the worker, so a frame is never
     * copied while half written.
     */
    private final byte mPicBuffer[] = new byte[WIDTH * HEIGHT * 3 / 2];
    /**
     * Allocated lazily by the worker; detect reads this snapshot while the camera keeps writing
     * into mPicBuffer.
     */
    private byte[] mCopyBuffer = null;


    private TextView mTxtNote;
    private View mLayoutDetect;
    private ViewPager mViewPagerAction;
    private ViewGroup mLayoutSteps;
    private CameraPreviewView mCameraPreviewView;
    /**
     * Read by the worker on every frame; startLivenessPhase replaces it with StepDetectCallback.
     */
    private DetectListener mDetectCallback = new PositioningCallback();
    /**
     * Created in initActionViews and started by showStep; its timeout ends the flow as a timeout
     * failure.
     */
    private CircleTimer mCircleTimer = null;
    /**
     * Both onResume and startLivenessPhase start detection, so this keeps the init-success event
     * to the first successful prepare.
     */
    private boolean initFaceDetectSucc = false;//初始化人脸识别是否成功

    /**
     * Turns a prepare failure code into a short label for the tracking field resultdesc; codes not
     * listed here give an empty string.
     */
    private String getErrorCodeString(LivenessCode errorCode) {
        String errorMessage = "";
        switch (errorCode) {
            case OK:
                errorMessage = "OK";
                break;
            case ERROR_WRONG_STATE:
                errorMessage = "WRONG_STATE";
                break;
            case ERROR_CHECK_LICENSE_FAIL:
                errorMessage = "CHECK_LICENSE_FAIL";
                break;
            case ERROR_CHECK_MODEL_FAIL:
                errorMessage = "CHECK_MODEL_FAIL";
                break;
            case ERROR_LICENSE_FILE_NOT_FOUND:
                errorMessage = "LICENSE_FILE_NOT_FOUND";
                break;
            case ERROR_LICENSE_PACKAGE_NAME_MISMATCH:
                errorMessage = "PACKAGE_ID_MISMATCH";
                break;
            case ERROR_LICENSE_EXPIRE:
                errorMessage = "LICENSE_EXPIRE";
                break;
            case ERROR_MODEL_FILE_NOT_FOUND:
                errorMessage = "MODEL_FILE_NOT_FOUND";
                break;
            case ERROR_CHECK_CONFIG_FAIL:
                errorMessage = "CHECK_CONFIG_FAIL";
                break;
            default:
                break;
        }

        return errorMessage;
    }

    /**
     * Joins action names with commas; onDetectFail passes a one-element array, so {3} gives "nod"
     * with no comma because index 0 is the last. Unknown codes add nothing and an empty array
     * gives "".
     */
    private String sequenceToString(int[] sequence) {
        String str;
        if (sequence.length <= 0)
            str = "";
        else{

        StringBuilder builder = new StringBuilder();
        int i = 0;
        do {
            switch (sequence[i]) {
                case 0:
                    builder.append("blink");
                    break;
                case 1:
                    builder.append("openMouth");
                    break;
                case 2:
                    builder.append("headShake");
                    break;
                case 3:
                    builder.append("nod");
                    break;
                default:
                    break;
            }
            if (i != sequence.length-1) {
                builder.append(",");
            }

            i++;
        } while (i < sequence.length - 1);

        str = builder.toString();
}
        return str;
    }



    /**
     * Wires the back and voice buttons and attaches the preview and a frame listener to the shared
     * CameraUtil singleton.
     */
    private void bindViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        View btnVoice = findViewById(R.id.btn_voice);
        btnVoice.setBackgroundResource(isVoiceOpen ? R.drawable.epaysdk_icon_sound_on : R.drawable.epaysdk_icon_sound_off);
        btnVoice.setOnClickListener(this);
        mTxtNote = (TextView) findViewById(R.id.txt_note);
        mCameraPreviewView = (CameraPreviewView) findViewById(R.id.camera_preview);
        CameraUtil.INSTANCE.setPreviewView(mCameraPreviewView);
        CameraUtil.INSTANCE.setOnCameraListener(new OnCameraListener() {
            @Override
            public void onCameraDataFetched(byte[] bytes) {
                synchronized (mPicBuffer) {
                    // Empty frames or frames larger than the buffer are dropped; a shorter frame
                    // leaves the zero fill in the buffer's tail.
                    if (bytes != null && bytes.length > 0 && bytes.length <= mPicBuffer.length) {
                        //清空上次检测的图片
                        Arrays.fill(mPicBuffer, (byte) 0);
                        System.arraycopy(bytes, 0, mPicBuffer, 0, bytes.length);
                        // Tells the worker a new frame is waiting.
                        isReadyToDetect = true;
                    }
                }
            }

            @Override
            public void onError(CameraError cameraError) {
                // The message matches neither pause case, so onDetectFail shows a toast and
                // returns to the begin screen with code "-202".
                onDetectFail("打开相机出错");

            }
        });

        mLayoutDetect = findViewById(R.id.layout_detect);
    }

    /**
     * Called from startLivenessPhase and from the worker; widgets change on the UI thread.
     * Example: showStep(2) scrolls the pager to page 2, sets icon 1 inactive and icon 2 active,
     * and restarts the timer.
     */
    private void showStep(int index) {
        mCurrentSequenceIndex = index;

        // Makes StepDetectCallback.applyMotion send the new action to the liveness API on the next
        // frame.
        mButtonHitList = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPagerAction.setCurrentItem(index, true);
                if (index > 0) {
                    ((ImageView) mLayoutSteps.getChildAt(index - 1)).setImageResource(StepResources.inactiveIcons[index - 1]);
                }
                ((ImageView) mLayoutSteps.getChildAt(index)).setImageResource(StepResources.activeIcons[index]);
                mCircleTimer.start(true);
            }
        });

        if (isVoiceOpen) {
            // The prompt is chosen by the action code at this position, not by the position
            // itself.
            MediaController.getInstance().playNotice(this, mSequence[mCurrentSequenceIndex]);
        }
    }

    /**
     * Opens FaceBeginActivity with type 2 plus the code and message; FLAG_ACTIVITY_CLEAR_TOP
     * clears activities above an instance already in the task.
     */
    public static void startBeginWithError(Context context, String errorCode, String errorDesc) {
        Intent intent = new Intent(context, FaceBeginActivity.class);
        intent.putExtra("code", errorCode);
        intent.putExtra("msg", errorDesc);
        intent.putExtra("type", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    //活体验证
    private void validateLiveness(final IParamsCallback paramsCallback) {

        // Posts the payload built by paramsCallback and dispatches the reply to the overrides
        // below; a retry sends the same callback again, so the payload is rebuilt from the
        // liveness API's last results.
        HttpClient.startRequest("validate_liveness_info.htm", paramsCallback, false, this, new FaceResponseCallback<Object>(){

            private void returnWithError(String retcode, String retdesc){
                startBeginWithError(FaceRecognizeActivity.this,retcode,retdesc);
                FaceRecognizeActivity.this.finish();
            }
            @Override
            public void onIdentityRequired() {
                Intent intent = new Intent(FaceRecognizeActivity.this, FaceBeginActivity.class);
                intent.putExtra("type", 1);
                FaceRecognizeActivity.this.startActivity(intent);
                FaceRecognizeActivity.this.finish();
            }

            @Override
            public void onValidateFail(final NewBaseResponse response, FragmentActivity fragmentActivity) {
                // For retcodes "000004" and "-102" the error is shown and the user is returned to
                // begin with no retry; any other code opens a retry dialog.
                if(TextUtils.equals(response.retcode, "000004") || TextUtils.equals(response.retcode, "-102")){
                    ToastUtil.show(FaceRecognizeActivity.this, response.retdesc);

                    returnWithError(response.retcode,response.retdesc);
                }else {

                    LogicUtil.showFragmentInActivity(TitleMsg2BtnFragment.getInstance(
                            new TitleMsg2BtnFragment.ITitleTwoBtnFragCallback() {

                                @Override
                                public String getTitle() {
                                    return "失败，是否重试？";
                                }

                                @Override
                                public String getMsg() {
                                    return response.retdesc;
                                }

                                @Override
                                public String getLeft() {
                                    return FaceRecognizeActivity.this.getResources().getString(R.string.epaysdk_cancel);
                                }

                                @Override
                                public String getRight() {
                                    return FaceRecognizeActivity.this.getResources().getString(R.string.epaysdk_ok);
                                }

                                @Override
                                public void leftClick() {
                                    trackEvent("cancelReupload", null);
                                    returnWithError(response.retcode,response.retdesc);

                                }

                                @Override
                                public void rightClick() {
                                    trackEvent("reupload", null);
                                    // Resends with the same paramsCallback and this same response
                                    // handling.
                                    validateLiveness(paramsCallback);
                                }
                            }
                    ), FaceRecognizeActivity.this);
                }

            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                // Runs the default handling, then records a failure event, using an empty
                // description when the response or its retdesc is null.
                super.onUnhandledFail(activity, response);
                Map<String, String> params = new HashMap<>();
                params.put("result", "fail");
                params.put("resultdesc", response != null && response.retdesc != null ?  response.retdesc : "");
                trackEvent("faceDetectResult", params);
            }

            @Override
            public void success(FragmentActivity activity, Object information) {
                Map<String, String> params = new HashMap<>();
                params.put("result", "success");
                trackEvent("faceDetectResult", params);

                // Tracks success, then shows the success fragment with code "000000".
                new FaceSuccessFragment(FaceRecognizeActivity.this, "000000", FaceRecognizeActivity.this.getResources().getString(R.string.epaysdk_face_succ)).show();
            }
        });
    }

    // 出错统一处理
    private void onDetectFail(String result) {
        // Stops detection without saving images first. Face loss and timeout go to
        // FacePauseActivity as types 2 and 3 and log entryDetectResult; any other message closes
        // to the begin screen with "-202".
        stopDetection(false);
        if ("检查到人脸移出识别框外".equals(result) || "识别超时".equals(result)) {
            // Face loss and timeout can both fire; this stops a second call from tracking and
            // navigating again.
            if (isFinishing()) return;
            Map<String, String> params = new HashMap<>();
            // Both messages arrive only after showStep has run, so mCurrentSequenceIndex is at
            // least 0 here.
            params.put("entryType", sequenceToString(new int[]{mSequence[mCurrentSequenceIndex]}));
            params.put("result", "fail");
            params.put("error", "检查到人脸移出识别框外".equals(result) ? "faceNotFound" : "timeout");
            trackEvent("entryDetectResult", params);

            finish();
            // The launching intent's extras, plus type, title and msg, are passed on to the pause
            // screen.
            Bundle bundle = getIntent().getExtras();

            if ("检查到人脸移出识别框外".equals(result)) {
                bundle.putInt("type", 2);
                bundle.putString("title", getResources().getString(R.string.epaysdk_detect_error));
            } else if ("识别超时".equals(result)) {
                bundle.putInt("type", 3);
                bundle.putString("title", getResources().getString(R.string.epaysdk_out_time));
            }
            bundle.putString("msg",result);
            JumpUtil.go2Activity(this,FacePauseActivity.class,bundle);
        } else {
            // onDetectFail can run on the worker, camera or timer thread, so the toast is posted
            // to the UI thread; a manual cancel shows none.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!("手动取消".equals(result)))
                    ToastUtil.show(FaceRecognizeActivity.this, result);
                }
            });
            // Prevents a second finish and begin-screen launch when failures arrive in sequence.
            if(!isFinishing()){
                finish();
                startBeginWithError(FaceRecognizeActivity.this,"-202",result);
            }
        }
    }

    /**
     * Replaces null params with a new map, adds bizType when a "face" controller is registered,
     * always adds isNewUser "2", and records under "faceDetect".
     */
    private void trackEvent(String pointName, Map<String, String> params) {
        if (params == null)
            params = new HashMap<>();
        FaceController controller = (FaceController) ControllerRouter.getController("face");
        if(controller!=null) {
            params.put("bizType", controller.getBizType());
        }
        params.put("isNewUser", "2");
        DATrackUtil.trackEvent(pointName, "faceDetect", "faceDetect", params);

    }

    /**
     * Returns false only on the call that actually stops detection and true afterwards;
     * finishLiveness relies on this to upload once. saveImage is passed to both stopDetect flags.
     */
    private boolean stopDetection(boolean saveImage) {
        if (!isDetectStop) {
            // 停止检测和相机
            isDetectStop = true;
            // Stopping the timer and clearing its callback keeps a late timeout from starting a
            // second failure flow.
            if(mCircleTimer!=null){
                mCircleTimer.stop();
                mCircleTimer.setTimeoutCallback(null);
            }
            // Shuts down the worker before the liveness API is stopped and released.
            stopExecutor();
            MotionLivenessApi.getInstance().stopDetect(saveImage, saveImage);
            MediaController.getInstance().release();
            MotionLivenessApi.getInstance().release();
            // Detaches the frame listener so no more frames are copied in.
            CameraUtil.INSTANCE.setOnCameraListener(null);
            return false;
        }

        return isDetectStop;
    }





    /**
     * Builds one inactive step icon per action and the locked action pager, and creates the
     * countdown timer.
     */
    private void initActionViews() {
        mLayoutSteps = (ViewGroup) mLayoutDetect.findViewById(R.id.layout_steps);
        for (int i = 0; i < mSequence.length; i++) {
            ImageView imgStep = (ImageView) getLayoutInflater().inflate(R.layout.epaysdk_common_item_motion_step, mLayoutSteps, false);
            imgStep.setImageResource(StepResources.inactiveIcons[i]);
            mLayoutSteps.addView(imgStep);
        }

        mViewPagerAction = (ViewPager) findViewById(R.id.pager_action);

        // 禁止滑动
        mViewPagerAction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mViewPagerAction.setAdapter(new ActionPagerAdapter(mSequence));

        // 切换动画
        try {
            // Swaps ViewPager's private mScroller by reflection for FixedSpeedScroller to set the
            // page-change speed; on any listed exception the trace is printed and the default
            // scroller stays.
            Field fieldScroller = ViewPager.class.getDeclaredField("mScroller");
            fieldScroller.setAccessible(true);
            FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(mViewPagerAction.getContext());
            fieldScroller.set(mViewPagerAction, fixedSpeedScroller);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        CircleTimeView timeView = (CircleTimeView)findViewById(R.id.time_view);
        mCircleTimer = new CircleTimer(timeView);
        // Expiry counts as a timeout failure through onDetectFail.
        mCircleTimer.setTimeoutCallback(new CircleTimer.TimeoutCallback() {
            @Override
            public void onTimeout() {
                onDetectFail("识别超时");
            }
        });
    }

    /**
     * Clears the stop flag and runs the detect loop on a new single-thread executor; a failed
     * prepare is retried once after stopDetect, and a second failure is tracked and ends the flow.
     */
    private void startDetection() {
        isDetectStop = false;
        mExecutorService = Executors.newSingleThreadExecutor();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (MotionLivenessApi.getInstance().prepare(mLivenessDifficulty) != LivenessCode.OK) {
                    MotionLivenessApi.getInstance().stopDetect(false, false);
                    // 初始化失败，停止后重试一次
                    LivenessCode initCode = MotionLivenessApi.getInstance().prepare(mLivenessDifficulty);
                    if (initCode != LivenessCode.OK) {
                        Map<String, String> params = new HashMap<>();
                        params.put("result", "fail");
                        params.put("resultdesc", getErrorCodeString(initCode));
                        trackEvent("initFaceDetectResult", params);
                        onDetectFail("人脸识别出错");
                        return;
                    }
                }
                if (!initFaceDetectSucc) {
                    Map<String, String> params = new HashMap<>();
                    params.put("result", "success");
                    trackEvent("initFaceDetectResult", params);
                    initFaceDetectSucc = true;
                }

                // Polls every 10 ms while no fresh frame is waiting.
                while (!isDetectStop) {
                    if (!isReadyToDetect) {
                        // 暂无有效数据，10毫秒后再检查
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // The listener sets the wanted motion before the frame is analysed.
                    mDetectCallback.applyMotion();

                    // Copies under the same lock the camera callback uses, so detect sees one
                    // whole frame.
                    synchronized (mPicBuffer) {
                        if (mCopyBuffer == null) {
                            mCopyBuffer = new byte[mPicBuffer.length];
                        }
                        System.arraycopy(mPicBuffer, 0, mCopyBuffer, 0, mPicBuffer.length);
                    }

                    // The bound is centred on the preview's parent, with a third argument of a
                    // third of its width; for a 1080x1500 parent that is (540, 750, 360).
                    DetectInfo detectInfo = MotionLivenessApi.getInstance().detect(
                            mCopyBuffer,
                            PixelFormat.NV21,
                            new Size(WIDTH, HEIGHT),
                            new Size(mCameraPreviewView.getWidth(), mCameraPreviewView.getHeight()),
                            CameraUtil.INSTANCE.getCameraOrientation(),
                            new BoundInfo(((View) mCameraPreviewView.getParent()).getWidth() / 2, ((View) mCameraPreviewView.getParent()).getHeight() / 2, ((View) mCameraPreviewView.getParent()).getWidth() / 3)
                    );

                    // A frame delivered while detect was running is skipped, because its ready
                    // flag is cleared here.
                    isReadyToDetect = false;

                    // Stops a result from reaching the listener if detection was stopped during
                    // detect.
                    if (isDetectStop) {
                        return;
                    }

                    mDetectCallback.onFrameDetected(detectInfo);
                }
            }
        });
    }

    /**
     * shutdown does not interrupt the loop; it ends through isDetectStop. The wait is capped at
     * 100 ms and the reference is dropped either way.
     */
    private void stopExecutor() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            try {
                mExecutorService.awaitTermination(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mExecutorService = null;
        }
    }

    /**
     * Positioning phase: waits for the face to stay at normal state and distance, showing hints
     * until then.
     */
    private class PositioningCallback implements DetectListener {
        /**
         * -1 means no run of well-placed frames is being timed.
         */
        private long faceHitTime = -1;
        /**
         * setMotion(0) is retried on each frame until it returns true.
         */
        private boolean applyStart = false;

        /**
         * 展示界面信息
         */
        private void showFaceHint(DetectInfo.FaceState faceState, DetectInfo.FaceDistance faceDistance) {
            // Distance hints take priority over the face-state hint.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (faceDistance == DetectInfo.FaceDistance.CLOSE) {
                        mTxtNote.setText(R.string.epaysdk_face_too_close);
                    } else if (faceDistance == DetectInfo.FaceDistance.FAR) {
                        mTxtNote.setText(R.string.epaysdk_face_too_far);
                    } else {
                        if (faceState == DetectInfo.FaceState.NORMAL) {
                            mTxtNote.setText(R.string.epaysdk_detecting);
                        } else {
                            mTxtNote.setText(R.string.epaysdk_tracking_missed);
                        }
                    }
                }
            });
        }

        private void startLivenessPhase() {
            // Swapped before the restart, so frames from the new worker reach the step callback.
            mDetectCallback = new StepDetectCallback();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTxtNote.setVisibility(View.GONE);
                    mLayoutDetect.setVisibility(View.VISIBLE);
                    mViewPagerAction.setCurrentItem(0, false);

                    // Resets the icon of any step shown earlier.
                    if (mCurrentSequenceIndex >= 0) {
                        ((ImageView) mLayoutSteps.getChildAt(mCurrentSequenceIndex)).setImageResource(StepResources.inactiveIcons[mCurrentSequenceIndex]);
                    }

                    // Ends the old worker's loop; stopExecutor then waits for it, and
                    // startDetection clears the flag for a new worker before step 0 is shown.
                    isDetectStop = true;

                    stopExecutor();
                    startDetection();
                    showStep(0);
                }
            });
        }

        @Override
        public void applyMotion() {
            if (!applyStart) {
                applyStart = MotionLivenessApi.getInstance().setMotion(0);
            }
        }

        @Override
        public void onFrameDetected(DetectInfo detectInfo) {
            // Example: good frames from t=0 ms start the timer, and a good frame at 1050 ms (over
            // 1000) starts the action phase; any bad frame in between resets to -1.
            if (detectInfo.getFaceState() != DetectInfo.FaceState.NORMAL || detectInfo.getFaceDistance() != DetectInfo.FaceDistance.NORMAL) {
                faceHitTime = -1;
            } else {
                if (faceHitTime < 0) {
                    faceHitTime = SystemClock.uptimeMillis();
                } else if (SystemClock.uptimeMillis() - faceHitTime > 1000) {
                    faceHitTime = -1;
                    // 人脸定位完成，进入动作检测阶段
                    startLivenessPhase();
                    return;
                }
            }

            showFaceHint(detectInfo.getFaceState(), detectInfo.getFaceDistance());
        }
    }

    /**
     * Action phase: fails when the face is lost and moves to the next step on each pass.
     */
    private class StepDetectCallback implements DetectListener {
        @Override
        public void applyMotion() {
            // Sends the current step's action until setMotion accepts it, then waits for the next
            // showStep.
            if (mButtonHitList && mCurrentSequenceIndex >= 0) {
                if (MotionLivenessApi.getInstance().setMotion(mSequence[mCurrentSequenceIndex])) {
                    mButtonHitList = false;
                }
            }
        }

        @Override
        public void onFrameDetected(DetectInfo detectInfo) {
            // onDetectFail stops detection first, and the failure event is tracked after it.
            if (detectInfo.getFaceState() == null || detectInfo.getFaceState() == DetectInfo.FaceState.UNKNOWN || detectInfo.getFaceState() == DetectInfo.FaceState.MISSED) {
                onDetectFail("检查到人脸移出识别框外");
                Map<String, String> params = new HashMap<>();
                params.put("result", "fail");
                params.put("resultdesc", "检查到人脸移出识别框外");
                trackEvent("livingDetectResult", params);
                return;
            }

            if (detectInfo.isPass()) {
                // With four actions, a pass at index 3 finishes; at index 0 to 2 it shows the next
                // step.
                if (mCurrentSequenceIndex == mSequence.length - 1) {
                    finishLiveness();
                } else {
                    showStep(mCurrentSequenceIndex + 1);
                }
            }
        }

    }

    /**
     * Runs the success tracking and upload only when this call is the one that stopped detection
     * with images saved.
     */
    private void finishLiveness() {
        if (!stopDetection(true)) {
            Map<String, String> params = new HashMap<>();
            params.put("result", "success");
            trackEvent("livingDetectResult", params);
            validateLiveness(new IParamsCallback() {
                @Override
                public JSONObject getJsonObject() {
                    // The payload combines base64 of the last detect data, per-action images,
                    // bizType, and faceDetectBizType and uuid when the controller is registered.
                    String encodeString = SdkBase64.encode(MotionLivenessApi.getInstance().getLastDetectProtoBufData());

                    JSONObject imgJson = buildImagesJson();
                    JSONObject jsonObject = new JsonBuilder().addBizType().build();
                    JSONObject livenessInfo = new JSONObject();
                    LogicUtil.jsonPut(livenessInfo, "livenessImgs", imgJson);
                    LogicUtil.jsonPut(livenessInfo, "livenessEncodeFile", encodeString);
                    LogicUtil.jsonPut(jsonObject, "livenessInfo", livenessInfo);
                    FaceController controller = (FaceController) ControllerRouter.getController("face");
                    if(controller!=null) {
                        LogicUtil.jsonPut(jsonObject, "faceDetectBizType", controller.getBizType());
                        LogicUtil.jsonPut(jsonObject, "uuid", controller.uuid);
                    }
                    return jsonObject;
                }

            });
        }
    }

    /**
     * Pairs the i-th image with the i-th action code, up to the shorter of the two; the default
     * {0,1,3,2} gives blinkImg, openMouthImg, nodImg and headShakeImg. Unknown codes are skipped.
     */
    private JSONObject buildImagesJson() {
        JSONObject json = new JSONObject();
        List<byte[]> images = MotionLivenessApi.getInstance().getLastDetectImages();
        for (int i = 0; i < images.size() && mSequence.length > i; i++) {
            switch (mSequence[i]) {
                case 0:
                    LogicUtil.jsonPut(json, "blinkImg", SdkBase64.encode(images.get(i)));
                    break;
                case 1:
                    LogicUtil.jsonPut(json, "openMouthImg", SdkBase64.encode(images.get(i)));
                    break;
                case 2:
                    LogicUtil.jsonPut(json, "headShakeImg", SdkBase64.encode(images.get(i)));
                    break;
                case 3:
                    LogicUtil.jsonPut(json, "nodImg", SdkBase64.encode(images.get(i)));
                    break;
            }
        }

        return json;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with a confirm dialog; confirming ends the flow as
        // "手动取消", which shows no toast and opens the begin screen with "-202".
        LogicUtil.showFragmentInActivity(TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
            @Override
            public String getMsg() {
                return "当前操作会退出人脸识别流程，是否确定？";
            }

            @Override
            public void leftClick() {
                trackEvent("cancelGoBack", null);
            }

            @Override
            public void rightClick() {
                trackEvent("confirmGoBack", null);
                onDetectFail("手动取消");
            }
        }), FaceRecognizeActivity.this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            trackEvent("backButtonClicked", null);
            // The on-screen back button logs its own event, then shows the same dialog.
            onBackPressed();
        } else if (v.getId() == R.id.btn_voice) {
            isVoiceOpen = !isVoiceOpen;
            v.setBackgroundResource(isVoiceOpen ? R.drawable.epaysdk_icon_sound_on : R.drawable.epaysdk_icon_sound_off);
            // Turning voice on during a step replays that step's prompt; in every other case media
            // is released.
            if (isVoiceOpen && mCurrentSequenceIndex >= 0 && mCurrentSequenceIndex < mSequence.length) {
                MediaController.getInstance().playNotice(FaceRecognizeActivity.this, mSequence[mCurrentSequenceIndex]);
            } else {
                MediaController.getInstance().release();
            }
        }
    }

    @Override
    protected void onCreateSdkActivity(final Bundle savedInstanceState) {
        trackEvent("enter", null);

        if (!PermissionUtils.hasSelfPermissions(FaceRecognizeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            onDetectFail("未获取权限");
            return;
        }
        setContentView(R.layout.epaysdk_common_activity_liveness);

        mLivenessDifficulty = getIntent().getIntExtra("extra_difficulty", 256);

        int sequence[] = getIntent().getIntArrayExtra("extra_sequences");

        // A missing or empty extra keeps the default sequence.
        if (sequence != null && sequence.length > 0) {
            mSequence = sequence;
        }


        // bindViews must run first because initActionViews looks inside mLayoutDetect.
        bindViews();
        initActionViews();
    }

    @Override
    protected void onPause() {
        if(!isDetectStop) {
            stopDetection(false);
            finish();
            Bundle bundle = getIntent().getExtras();
            bundle.putInt("type", 1);
            bundle.putString("title", getResources().getString(R.string.epaysdk_detect_error));
            bundle.putString("msg", "手动取消");
            JumpUtil.go2Activity(this, FacePauseActivity.class, bundle);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new worker with a fresh prepare.
        startDetection();
    }

}
