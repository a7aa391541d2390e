/*
 * Runs a camera-based liveness check in two phases and reports the outcome to other screens. The
 * camera callback fills a shared frame buffer, and a single-thread executor loop copies each
 * frame, passes it to MotionLivenessApi and hands the result to whichever DetectCallback is
 * current. FaceDetectListener waits until a face has held a normal state and distance for over a
 * second, then swaps in MotionStepListener and restarts the loop. MotionStepListener walks the
 * configured motion sequence one step at a time, with a countdown for each step. After the last
 * step the collected data is encoded and posted to the server, while failures, timeouts and pauses
 * route to FaceBeginActivity or FacePauseActivity.
 */
package com.netease.epay.verifysdk.ui.face;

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

import com.netease.epay.sdk.face.view.CircleTimeView;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.dialog.ConfirmDialog;
import com.netease.epay.verifysdk.dialog.RetryDialog;
import com.netease.epay.verifysdk.model.BaseResponse;
import com.netease.epay.verifysdk.model.VerifyResponse;
import com.netease.epay.verifysdk.net.CommonParams;
import com.netease.epay.verifysdk.net.HttpRequest;
import com.netease.epay.verifysdk.util.ActivityNavigator;
import com.netease.epay.verifysdk.util.BackgroundExecutor;
import com.netease.epay.verifysdk.util.EncodeUtil;
import com.netease.epay.verifysdk.util.JsonUtil;
import com.netease.epay.brick.stface.util.MediaController;
import com.netease.epay.verifysdk.util.NetCallback;
import com.netease.epay.verifysdk.util.PermissionUtil;
import com.netease.epay.verifysdk.util.ToastUtil2;
import com.netease.epay.verifysdk.ui.BaseActivity;
import com.sensetime.library.finance.common.camera.CameraError;
import com.sensetime.library.finance.common.camera.CameraPreviewView;
import com.sensetime.library.finance.common.camera.CameraUtil;
import com.sensetime.library.finance.common.camera.OnCameraListener;
import com.sensetime.library.finance.common.type.PixelFormat;
import com.sensetime.library.finance.common.type.Size;
import com.sensetime.library.finance.liveness.DetectInfo;
import com.sensetime.library.finance.liveness.DetectInfo.FaceDistance;
import com.sensetime.library.finance.liveness.DetectInfo.FaceState;
import com.sensetime.library.finance.liveness.LivenessCode;
import com.sensetime.library.finance.liveness.MotionLivenessApi;
import com.sensetime.library.finance.liveness.type.BoundInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Lifecycle order matters: onCreate checks permissions and builds views, onResume starts the
 * detection loop, and onPause opens the pause screen unless an earlier exit path already stopped
 * detection.
 */
public class FaceRecognizeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returns to FaceBeginActivity with type 2 plus the given result code and message;
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing FaceBeginActivity in the
     * task.
     */
    public static void startFaceBegin(Context context, String code, String msg) {
        Intent intent = new Intent(context, FaceBeginActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        intent.putExtra("type", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * @param message 标识失败原因的字符串
     */
    private void finishWithError(final String message) {
        // Stopping detection first sets detectStopped, so the onPause that follows finish() sees
        // detection already stopped and does not open the pause screen a second time.
        stopDetection(false);
        // Only the face-lost message from MotionStepListener and the countdown timeout message go
        // to FacePauseActivity, as type 2 and type 3. Both reuse this activity's intent extras
        // with a title and the message added.
        if ("检查到人脸移出识别框外".equals(message) || "识别超时".equals(message)) {
            if (isFinishing()) return;
            finish();
            Bundle extras = getIntent().getExtras();
            if ("检查到人脸移出识别框外".equals(message)) {
                extras.putInt("type", 2);
                extras.putString("title", getResources().getString(R.string.epayverify_detect_error));
            } else if ("识别超时".equals(message)) {
                extras.putInt("type", 3);
                extras.putString("title", getResources().getString(R.string.epayverify_out_time));
            }
            extras.putString("msg", message);

            ActivityNavigator.launch(this, FacePauseActivity.class, extras);
        } else {
            // The toast is posted to the UI thread because this method is also reached from the
            // detection thread and the background submit path; the manual-cancel message from the
            // back dialog is not toasted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!"手动取消".equals(message)) {
                        ToastUtil2.show(FaceRecognizeActivity.this, message);
                    }
                }
            });
            if (!isFinishing()) {
                finish();
                // Every other failure returns to FaceBeginActivity with result code -202 and the
                // message.
                startFaceBegin(this, "-202", message);
            }
        }

    }

    /**
     * 提交人脸识别信息
     *
     * @param livenessInfo
     */
    private void validateLiveness(final JSONObject livenessInfo) {
        // Posts the liveness payload built in submitLiveness. Success goes to FaceSuccessHandler
        // with code 000000, and failure code 000004 is toasted and returned to FaceBeginActivity
        // at once. Any other failure opens a RetryDialog: confirm re-posts the same payload, and
        // cancel returns the failure code and message to FaceBeginActivity.
        HttpRequest.post("validate/validate_liveness_info.htm", livenessInfo, this,
                new NetCallback() {
                    private void handleResult(String code, String msg) {
                        FaceRecognizeActivity.startFaceBegin(FaceRecognizeActivity.this, code, msg);
                        FaceRecognizeActivity.this.finish();
                    }

                    public void onSuccess(FragmentActivity activity, VerifyResponse response) {
                        new FaceSuccessHandler(FaceRecognizeActivity.this, "000000", getResources().getString(R.string.epayverify_face_succ), response).handle();
                    }

                    @Override
                    public void onFailure(BaseResponse response, FragmentActivity activity) {
                        if (TextUtils.equals(response.code, "000004")) {
                            ToastUtil2.show(FaceRecognizeActivity.this, response.msg);
                            handleResult(response.code, response.msg);
                        } else {
                            RetryDialog dialog = RetryDialog.newInstance(new RetryDialog.Callback() {
                                @Override
                                public String getMessage() {
                                    // Code -102 shows the generic network-error string instead of
                                    // the server message.
                                    return TextUtils.equals(response.code, "-102") ? getResources().getString(R.string.epayverify_network_error) : response.msg;
                                }

                                @Override
                                public String getTitle() {
                                    return getResources().getString(R.string.epayverify_failed_retry);
                                }

                                @Override
                                public String getCancelText() {
                                    return getResources().getString(R.string.epayverify_cancel);
                                }

                                @Override
                                public String getConfirmText() {
                                    return getResources().getString(R.string.epayverify_ok);
                                }

                                @Override
                                public void onConfirm() {
                                    validateLiveness(livenessInfo);
                                }

                                @Override
                                public void onCancel() {
                                    handleResult(response.code, response.msg);
                                }
                            });
                            FaceRecognizeActivity.this.showDialog(dialog);
                        }

                    }

                    @Override
                    public void onSuccessResponse(FragmentActivity activity, BaseResponse response) {
                        // The cast assumes the response for this request is a VerifyResponse,
                        // which is the type onSuccess expects.
                        onSuccess(activity, (VerifyResponse) response);
                    }
                }, true);
    }

    /**
     * Holds one 640 × 480 NV21 frame: 640 * 480 luma bytes plus half as many chroma bytes, 640 *
     * 480 * 3 / 2 = 460800. Its own monitor guards it, and both the camera callback and the
     * detection loop use it.
     */
    private final byte[] frameBuffer = new byte[640 * 480 * 3 / 2];

    /**
     * Volatile because the UI thread sets it and the detection thread polls it on every loop pass.
     */
    private volatile boolean detectStopped = false;
    private boolean soundEnabled = true;
    /**
     * showStep sets this, and it is cleared once MotionLivenessApi accepts the motion for
     * currentStep, so the motion is applied on the detection thread before the next frame is
     * checked.
     */
    private boolean motionPending = false;
    private boolean frameReady = false;

    /**
     * onCreate replaces these defaults with the extra_difficulty extra and any non-empty
     * extra_sequences extra. Each sequence entry is a motion code used by setMotion, the sound
     * notice and buildLivenessImages.
     */
    private int difficulty = 256;
    private int[] sequences = new int[]{0, 1, 3, 2};
    /**
     * -1 means no motion step is active yet; showStep sets it from 0 onward.
     */
    private int currentStep = -1;
    /**
     * Detection works on this copy so the camera can refill frameBuffer while a detect call is
     * still running.
     */
    private byte[] frameCopy = null;
    /**
     * The executor whose loop is current; an older loop exits once this no longer points at its
     * own executor.
     */
    private volatile ExecutorService detectExecutor = null;

    private TextView noteText = null;
    private View detectLayout = null;
    private ViewPager actionPager = null;
    private ViewGroup stepsLayout = null;
    private CameraPreviewView cameraPreview = null;

    /**
     * Starts as the face-positioning phase and is replaced by MotionStepListener in
     * switchToMotion.
     */
    private DetectCallback detectListener = new FaceDetectListener();
    private DetectCountdown countdown = null;

    /**
     * Returns false when this call did the stopping and true when detection was already stopped,
     * which lets submitLiveness act only once. The countdown listener is cleared so a late timeout
     * cannot reach finishWithError, and submit is passed as both stopDetect flags.
     */
    private boolean stopDetection(boolean submit) {
        if (!detectStopped) {
            detectStopped = true;
            if (countdown != null) {
                countdown.cancel();
                countdown.setOnTimeoutListener(null);
            }
            shutdownExecutor();
            MotionLivenessApi.getInstance().stopDetect(submit, submit);
            MediaController.getInstance().release();
            MotionLivenessApi.getInstance().release();

            // Removing the camera listener stops new frames from being copied into frameBuffer.
            CameraUtil.INSTANCE.setOnCameraListener(null);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving; confirming goes through finishWithError with the
        // manual-cancel message, which returns to FaceBeginActivity without a toast.
        showDialog(ConfirmDialog.newInstance(new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                finishWithError("手动取消");
            }

            @Override
            public void onCancel() {
                //nothing
            }

            @Override
            public String getMessage() {
                return "当前操作会退出人脸识别流程，是否确定？";
            }

        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without both storage and camera permission the activity ends before any layout or views
        // exist.
        if (!PermissionUtil.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")) {
            finishWithError("未获取权限");
            return;
        } else {
            setContentView(R.layout.epayverify_common_activity_liveness);
        }

        // A missing difficulty extra keeps 256; a null or empty sequence array keeps the default
        // {0, 1, 3, 2}.
        difficulty = getIntent().getIntExtra("extra_difficulty", 256);
        int[] ins = getIntent().getIntArrayExtra("extra_sequences");
        if ((ins != null) && (ins.length > 0)) {
            sequences = ins;
        }
        initViews();
        initSteps();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a fresh executor and prepares MotionLivenessApi again.
        startDetection();
    }

    @Override
    protected void onPause() {
        // Leaving the screen while detection runs counts as an interruption: detection stops and
        // FacePauseActivity opens with type 1 and the manual-cancel message. If an exit path
        // already called stopDetection, this block is skipped.
        if (!detectStopped) {
            stopDetection(false);
            finish();

            Bundle extras = getIntent().getExtras();
            extras.putInt("type", 1);
            extras.putString("title", getResources().getString(R.string.epayverify_detect_error));
            extras.putString("msg", "手动取消");

            ActivityNavigator.launch(this, FacePauseActivity.class, extras);


        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_voice) {
            // Turning sound on during an active step replays that step's notice; turning it off,
            // or toggling before any step, releases the player.
            soundEnabled = !soundEnabled;
            v.setBackgroundResource(soundEnabled ? R.drawable.epayverify_icon_sound_on : R.drawable.epayverify_icon_sound_off);
            if (soundEnabled && currentStep >= 0 && currentStep < sequences.length) {
                MediaController.getInstance().playNotice(this, sequences[currentStep]);
            } else {
                MediaController.getInstance().release();
            }
        }
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        View voice = findViewById(R.id.btn_voice);
        voice.setBackgroundResource(soundEnabled ? R.drawable.epayverify_icon_sound_on : R.drawable.epayverify_icon_sound_off);
        voice.setOnClickListener(this);

        noteText = (TextView) findViewById(R.id.txt_note);
        cameraPreview = (CameraPreviewView) findViewById(R.id.camera_preview);
        // Registers the preview view and the frame listener on the shared CameraUtil singleton;
        // stopDetection unregisters the listener.
        CameraUtil.INSTANCE.setPreviewView(cameraPreview);
        CameraUtil.INSTANCE.setOnCameraListener(new OnCameraListener() {
            @Override
            public void onCameraDataFetched(byte[] data) {
                synchronized (frameBuffer) {
                    if (data != null && data.length > 0) {
                        // Zeroing first means a frame shorter than the buffer leaves no bytes of
                        // the previous frame in the tail.
                        Arrays.fill(frameBuffer, (byte) 0);
                        System.arraycopy(data, 0, frameBuffer, 0, data.length);
                        // Tells the detection loop a new frame is waiting; the loop clears it
                        // after each detect call.
                        frameReady = true;
                    }
                }
            }

            @Override
            public void onError(CameraError error) {
                finishWithError("打开相机出错");
            }
        });

        detectLayout = findViewById(R.id.layout_detect);
    }

    private void initSteps() {
        // Adds one step icon per entry in sequences, using drawable epaysdk_step_N_normal with N
        // counted from 1, so the first is epaysdk_step_1_normal; a missing drawable leaves the
        // layout's default image.
        stepsLayout = (ViewGroup) detectLayout.findViewById(R.id.layout_steps);
        for (int i = 0; i < sequences.length; i++) {
            ImageView imageView = (ImageView) getLayoutInflater()
                    .inflate(R.layout.epayverify_common_item_motion_step, stepsLayout, false);

            int id = getResources().getIdentifier(
                    String.format("epaysdk_step_%d_normal", i + 1),
                    "drawable", getPackageName());
            if (id != 0) {
                imageView.setImageResource(id);
            }
            stepsLayout.addView(imageView);
        }

        actionPager = (ViewPager) findViewById(R.id.pager_action);
        // Consuming every touch stops the user from swiping the pager, so only showStep and
        // switchToMotion move it.
        actionPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        actionPager.setAdapter(new MotionPagerAdapter(sequences));

        try {
            // Replaces ViewPager's private scroller field by reflection with PagerScroller, which
            // then drives the animated page change in showStep. If the field cannot be found or
            // set, the exception is printed and the default scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);

            PagerScroller scroller = new PagerScroller(actionPager.getContext());
            field.set(actionPager, scroller);

        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        }

        CircleTimeView timeView = (CircleTimeView) findViewById(R.id.time_view);
        // One countdown view serves every step; showStep restarts it, and expiry ends the check
        // through the timeout path.
        countdown = new DetectCountdown(timeView);
        countdown.setOnTimeoutListener(new DetectCountdown.OnTimeoutListener() {
            @Override
            public void onTimeout() {
                finishWithError("识别超时");
            }
        });
    }

    /**
     * Each call creates a new single-thread executor and records it before starting, so the loop
     * condition can tell whether it is still current. If prepare fails, the API is stopped and
     * prepare is tried once more before giving up.
     */
    private void startDetection() {
        detectStopped = false;
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        detectExecutor = executor;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (MotionLivenessApi.getInstance().prepare(difficulty) != LivenessCode.OK) {
                    MotionLivenessApi.getInstance().stopDetect(false, false);
                    if (MotionLivenessApi.getInstance().prepare(difficulty) != LivenessCode.OK) {
                        finishWithError("人脸识别出错");
                        return;
                    }
                }
                while (!detectStopped && detectExecutor == executor) {
                    // With no new frame the loop sleeps 10 ms and polls again, so the same frame
                    // is never detected twice.
                    if (!frameReady) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // Lets the current listener apply a pending motion before the frame is
                    // analysed.
                    detectListener.prepareMotion();
                    synchronized (frameBuffer) {
                        if (frameCopy == null) {
                            frameCopy = new byte[frameBuffer.length];
                        }
                        System.arraycopy(frameBuffer, 0, frameCopy, 0, frameBuffer.length);
                    }
                    // The bound is a circle centred in the preview's parent, with a radius of a
                    // third of its width; a 1080 × 1920 parent gives centre (540, 960) and radius
                    // 360.
                    DetectInfo info = MotionLivenessApi.getInstance().detect(frameCopy,
                            PixelFormat.NV21, new Size(640, 480),
                            new Size(cameraPreview.getWidth(), cameraPreview.getHeight()),
                            CameraUtil.INSTANCE.getCameraOrientation(),
                            new BoundInfo(((View) cameraPreview.getParent()).getWidth() / 2,
                                    ((View) cameraPreview.getParent()).getHeight() / 2,
                                    ((View) cameraPreview.getParent()).getWidth() / 3));
                    frameReady = false;
                    // Checking again after detect drops a result that arrived after stopping or
                    // after a newer loop took over, so a stale result never reaches the listener.
                    if (detectStopped || detectExecutor != executor) break;
                    detectListener.onDetect(info);
                }
            }
        });
    }

    /**
     * Waits at most 100 ms for the loop to finish its current pass, then clears the field, which
     * also makes any loop still running fail its executor check.
     */
    private void shutdownExecutor() {
        if (detectExecutor != null) {
            detectExecutor.shutdown();
            try {
                detectExecutor.awaitTermination(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            detectExecutor = null;
        }
    }

    /**
     * Goes on only if this call is the one that stops detection, so a repeated call returns at
     * once. Encoding and building the request run on BackgroundExecutor, off the UI thread.
     */
    private void submitLiveness() {
        if (stopDetection(true)) return;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String livenessEncodeFile = EncodeUtil.encode(MotionLivenessApi.getInstance()
                        .getLastDetectProtoBufData());
                JSONObject livenessImgs = buildLivenessImages();

                // Payload shape: params.livenessInfo holds livenessImgs, the per-motion images,
                // and livenessEncodeFile, the encoded protobuf data from the last detect.
                JSONObject params = CommonParams.create();
                JSONObject livenessInfo = new JSONObject();
                JsonUtil.put(livenessInfo, "livenessImgs", livenessImgs);
                JsonUtil.put(livenessInfo, "livenessEncodeFile", livenessEncodeFile);
                JsonUtil.put(params, "livenessInfo", livenessInfo);

                validateLiveness(params);
            }
        });
    }

    /**
     * Pairs image i with sequences[i] and stops at the shorter of the two lists; motion codes
     * outside 0–3 add nothing. With the default {0, 1, 3, 2} and four images, the keys come out as
     * blinkImg, openMouthImg, nodImg and headShakeImg in that order.
     */
    private JSONObject buildLivenessImages() {
        JSONObject livenessImages = new JSONObject();
        List<byte[]> list = MotionLivenessApi.getInstance().getLastDetectImages();
        for (int i = 0; i < list.size() && sequences.length > i; i++) {
            switch (sequences[i]) {
                case 0:// 眨眼
                    JsonUtil.put(livenessImages, "blinkImg",
                            EncodeUtil.encode(list.get(i)));
                    break;
                case 3:// 点头
                    JsonUtil.put(livenessImages, "nodImg",
                            EncodeUtil.encode(list.get(i)));
                    break;
                case 1:// 张嘴
                    JsonUtil.put(livenessImages, "openMouthImg",
                            EncodeUtil.encode(list.get(i)));
                    break;
                case 2:// 摇头
                    JsonUtil.put(livenessImages, "headShakeImg",
                            EncodeUtil.encode(list.get(i)));
                    break;
            }
        }
        return livenessImages;
    }

    /**
     * First phase: shows positioning hints until a steady, correctly placed face is seen.
     */
    private class FaceDetectListener implements DetectCallback {
        /**
         * 开始时间
         */
        private long faceStartTime = -1;
        /**
         * 活体检测准备开启标识
         */
        private boolean motionSet = false;

        /**
         * 处理其它类型事件警告
         *
         * @param state
         * @param distance
         */
        private void showFaceHint(final FaceState state, final FaceDistance distance) {
            // Distance is checked before state, so a too-close or too-far face shows the distance
            // hint even when the face state is normal.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (distance == FaceDistance.CLOSE) {
                        noteText.setText(R.string.epayverify_face_too_close);
                    } else if (distance == FaceDistance.FAR) {
                        noteText.setText(R.string.epayverify_face_too_far);
                    } else if (state == FaceState.NORMAL) {
                        noteText.setText(R.string.epayverify_detecting);
                    } else { //消失
                        noteText.setText(R.string.epayverify_tracking_missed);
                    }
                }
            });
        }

        /**
         * 从人脸扫描到活体检测时UI更换
         */
        private void switchToMotion() {
            // The new listener takes effect on the next loop pass, and the loop is then restarted
            // so MotionLivenessApi is prepared again for the motion phase.
            detectListener = new MotionStepListener();
            //UI更换
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noteText.setVisibility(View.GONE);
                    detectLayout.setVisibility(View.VISIBLE);
                    actionPager.setCurrentItem(0, false);
                    // On first entry currentStep is -1 and this is skipped; otherwise the current
                    // step's icon goes back to its normal drawable.
                    if (currentStep >= 0) {
                        int id = getResources().getIdentifier(String.format("epaysdk_step_%d_normal", currentStep + 1),
                                "drawable", getPackageName());
                        if (id != 0) {
                            ImageView view = (ImageView) stepsLayout.getChildAt(currentStep);
                            view.setImageResource(id);
                        }
                    }
                    // Marking detection stopped before shutdownExecutor makes the old loop exit;
                    // startDetection then clears the flag for the new loop.
                    detectStopped = true;
                    shutdownExecutor();
                    startDetection();
                    showStep(0);
                }
            });


        }

        @Override
        public void prepareMotion() {
            // Retries setMotion(0) on each frame until the API accepts it.
            if (!motionSet) {
                motionSet = MotionLivenessApi.getInstance().setMotion(0);
            }
        }

        @Override
        public void onDetect(DetectInfo info) {
            if (info.getFaceState() == FaceState.NORMAL &&
                    info.getFaceDistance() == FaceDistance.NORMAL) {
                // A faceStartTime of -1 means no good frame is being timed. A good frame at 5000
                // ms starts the timer, and a good frame at 6001 ms is past 1000 ms and switches
                // phase; any frame with the face out of state or distance resets the timer.
                if (faceStartTime < 0) {
                    faceStartTime = SystemClock.uptimeMillis();
                } else if (SystemClock.uptimeMillis() - faceStartTime > 1000) {
                    faceStartTime = -1;
                    switchToMotion();
                    return;
                }
            } else {
                faceStartTime = -1;
            }

            showFaceHint(info.getFaceState(), info.getFaceDistance());
        }
    }

    /**
     * Second phase: applies each step's motion and advances on a passing result.
     */
    private class MotionStepListener implements DetectCallback {
        @Override
        public void prepareMotion() {
            // Tries the motion only after showStep has marked a step as pending, and keeps trying
            // on later frames until setMotion accepts it.
            if (motionPending &&
                    currentStep >= 0 &&
                    MotionLivenessApi.getInstance().setMotion(sequences[currentStep])) {
                motionPending = false;
            }
        }

        @Override
        public void onDetect(DetectInfo info) {
            info.isPass();
            // Losing the face in this phase ends the check through the face-lost path to
            // FacePauseActivity type 2.
            if (info.getFaceState() == null ||
                    info.getFaceState() == FaceState.UNKNOWN ||
                    info.getFaceState() == FaceState.MISSED) {
                finishWithError("检查到人脸移出识别框外");
            } else {
                if (info.isPass()) {
                    // A pass on the last step, index sequences.length - 1, submits; a pass on any
                    // earlier step moves to the next step.
                    if (currentStep == sequences.length - 1) {
                        submitLiveness();
                    } else {
                        showStep(currentStep + 1);
                    }
                }
            }
        }
    }

    /**
     * Sets currentStep and motionPending at once, so the detection thread applies the new motion
     * on its next frame, while the pager, icons and countdown update on the UI thread. For step 2,
     * child 1 gets epaysdk_step_2_normal and child 2 gets epaysdk_step_3_selected.
     */
    private void showStep(final int step) {
        currentStep = step;
        motionPending = true;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                actionPager.setCurrentItem(step, true);
                //设置动作列表中对应步骤的样式
                if (step > 0) {
                    int id = getResources().getIdentifier(String.format("epaysdk_step_%d_normal", step),
                            "drawable", getPackageName());
                    if (id != 0) {
                        ImageView view = (ImageView) stepsLayout.getChildAt(step - 1);
                        view.setImageResource(id);
                    }
                }

                //设置动作列表中当前步骤的样式
                int id = getResources().getIdentifier(String.format("epaysdk_step_%d_selected", step + 1),
                        "drawable", getPackageName());
                if (id != 0) {
                    ImageView view = (ImageView) stepsLayout.getChildAt(step);
                    view.setImageResource(id);
                }
                // Each step gets a fresh countdown.
                countdown.start(true);
            }
        });
        // The notice for the step's motion code plays only while sound is on.
        if (soundEnabled) {
            MediaController.getInstance().playNotice(this, sequences[currentStep]);
        }
    }
}
