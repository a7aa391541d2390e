/*
 * Runs the motion-liveness screen. onCreate reads difficulty, motion order, threshold and timeout
 * from the intent, builds the steps, views and step fragment, starts InteractiveLivenessApi
 * without a sequence and builds the front camera. Callbacks in mLivenessListener then drive the
 * flow: initialization opens the frame gate, alignment restarts the SDK with the real motion
 * order, and each motion set advances the steps, tip and voice prompt. The end of detection or an
 * error leads to successExit or failWithResultCode. mDialogShowFlag keeps to one back or failure
 * dialog at a time, and the retry and stay choices call rebegin to restart.
 */
package com.netease.epay.brick.stface;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.brick.stface.camera.SenseCamera;
import com.netease.epay.brick.stface.fragment.MotionStepControlFragment;
import com.netease.epay.brick.stface.type.StepBean;
import com.netease.epay.brick.stface.util.JsonUtils;
import com.netease.epay.brick.stface.util.LicenseUtil;
import com.netease.epay.brick.stface.util.MediaController;
import com.netease.epay.brick.stface.util.ResultCodeUtil;
import com.netease.epay.brick.stface.util.SdkBase64;
import com.netease.epay.brick.stface.view.AbstractOverlayView;
import com.netease.epay.brick.stface.view.FaceDialogWrapper;
import com.netease.epay.brick.stface.view.SenseCameraPreview;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.sensetime.senseid.sdk.liveness.interactive.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceOcclusion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class MotionLivenessActivity extends AbstractCommonMotionLivingActivity {
    protected FaceDialogWrapper mDialogHolder;

    /**
     * This is true while a back or failure dialog is showing, and it stops a second one from
     * opening. Only the retry and stay paths clear it; the other choices end the flow.
     */
    protected boolean mDialogShowFlag;
    //sdk回调的listener
    private OnLivenessListener mLivenessListener = new OnLivenessListener() {
        // Records when the tip last changed, so tips change at most once every 300 ms.
        private long mLastStatusUpdateTime;

        @Override
        public void onInitialized() {
            // Opens the frame gate so onPreviewFrame starts feeding the SDK, then logs that
            // initialization succeeded.
            mStartInputData = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("result", "success");
            dataCollect("initFaceDetectResult", params);
        }

        @Override
        public void onStatusUpdate(int stickyEvent, FaceOcclusion occlusion, int distanceEvent) {
            long curTime = SystemClock.elapsedRealtime();
            // Throttles tips unless stickyEvent is 0. For example, with stickyEvent 1, updates at
            // 1000 ms and 1200 ms show only the first, while stickyEvent 0 at 1200 ms is still
            // shown.
            if ((curTime - mLastStatusUpdateTime >= 300) || stickyEvent == 0) {
                // Joins the text for each area whose occlusion state is 2 with "、". For example,
                // eye and mouth give the eye text, "、", then the mouth text inside the
                // covered-face template.
                if (3 == stickyEvent) { // 面部被遮挡
                    boolean hasPrinted = false;
                    StringBuffer occlusionStringBuffer = new StringBuffer();
                    if (occlusion.getBrowOcclusionState() == 2) {
                        occlusionStringBuffer.append(getString(R.string.epaystface_common_covered_brow));
                        hasPrinted = true;
                    }
                    if (occlusion.getEyeOcclusionState() == 2) {
                        occlusionStringBuffer.append(hasPrinted ? "、" : "").append(getString(R.string.epaystface_common_covered_eye));
                        hasPrinted = true;
                    }
                    if (occlusion.getNoseOcclusionState() == 2) {
                        occlusionStringBuffer.append(hasPrinted ? "、" : "").append(getString(R.string.epaystface_common_covered_nose));
                        hasPrinted = true;
                    }
                    if (occlusion.getMouthOcclusionState() == 2) {
                        occlusionStringBuffer.append(hasPrinted ? "、" : "").append(getString(R.string.epaystface_common_covered_mouth));
                    }
                    mTipsView.setText(getString(R.string.epaystface_common_face_covered, occlusionStringBuffer.toString()));

                } else if (distanceEvent == -1) { // 距离过近
                    mTipsView.setText(R.string.epaystface_common_face_too_close);
                } else if (distanceEvent == 1) { // 距离过远
                    mTipsView.setText(R.string.epaystface_common_face_too_far);
                } else if (stickyEvent == 0) {
                    mTipsView.setText(R.string.epaystface_common_detecting);
                } else {
                    mTipsView.setText(R.string.epaystface_common_tracking_missed);
                }
                // Stamped only when a tip is shown, so skipped updates do not extend the window.
                mLastStatusUpdateTime = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onError(ResultCode resultCode) {
            // Stops frame input before handling the error, so no more frames are fed after it.
            mStartInputData = false;
            failWithResultCode(resultCode, null);
        }

        @Override
        public void onDetectOver(ResultCode resultCode, int qualityCode, String failureDescription, byte[] faceImage, List picBestImageList) {
            mStartInputData = false;
            if (ResultCode.OK == resultCode) {
                successExit(failureDescription, faceImage, picBestImageList);
            } else {
                failWithResultCode(resultCode, failureDescription);
            }
        }

        @Override
        public void onOnlineCheckBegin() {
            // Stops frame input during the online check and silences the voice prompt if voice is
            // on.
            mStartInputData = false;
            if (mIsVoiceOn) {
                MediaController.getInstance().release();
            }
        }

        @Override
        public void onAligned() {
            // After alignment the mask takes the highlight colour, the tip clears and the SDK is
            // started with mSequences. onCreate and rebegin start it with a null sequence first.
            mOverlayView.setMaskPathColor(mOverlayView.getResources().getColor(R.color.epaystface_common_interaction_ginger_yellow));
            mTipsView.setText(null);
            InteractiveLivenessApi.start(mSequences, mDifficulty);
        }

        @Override
        public void onMotionSet(int currentSequence, int totalSequence) {
            // Marks the new motion as current and the previous one as completed. For example,
            // currentSequence 2 sets step 2 current and step 1 completed, then shows the text and
            // prompt for mSequences[2]. currentSequence must be a valid index into mSequences.
            mCurrentMotionIndex = currentSequence;
            mMotionStepControlFragment.updateMotionStep(mCurrentMotionIndex, StepBean.StepState.STEP_CURRENT);
            if (mCurrentMotionIndex > 0) {
                mMotionStepControlFragment.updateMotionStep(mCurrentMotionIndex - 1, StepBean.StepState.STEP_COMPLETED);
            }
            mTipsView.setText(getMotionDescription(mSequences[mCurrentMotionIndex]));
            if (mIsVoiceOn) {
                MediaController.getInstance().playNotice(MotionLivenessActivity.this, mSequences[mCurrentMotionIndex]);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epaystface_activity_liveness_motion);
        // These defaults apply when the intent is null or lacks an extra: threshold 0.95, timeout
        // 10, difficulty 2 and the base class motion order.
        float threshold = 0.95f;
        long timeOut = 10;
        Intent intent = getIntent();
        if (intent != null) {
            mDifficulty = intent.getIntExtra("extra_difficulty", 2);
            int[] sequences = intent.getIntArrayExtra("extra_sequences");
            threshold = intent.getFloatExtra("extra_hackThreshold", 0.95f);
            timeOut = intent.getLongExtra("extra_detectTimeout", 10);
            // A null or empty array from the intent keeps the default order, so mSequences never
            // becomes empty.
            if (sequences != null && sequences.length > 0) {
                mSequences = sequences;
            }
        }

        // Adds one STEP_UNDO entry per motion in sequence order, so step indexes match the
        // mSequences indexes used by onMotionSet.
        for (int motionAction : mSequences) {
            mCurrentStepBeans.add(new StepBean(getMotionName(motionAction), StepBean.StepState.STEP_UNDO));
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                onBackPressed();
            }
        });

        final View voiceSwitchButton = findViewById(R.id.btn_voice);
        voiceSwitchButton.setBackgroundResource(mIsVoiceOn ? R.drawable.epaystface_icon_sound_on : R.drawable.epaystface_icon_sound_off);
        voiceSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                mIsVoiceOn = !mIsVoiceOn;
                voiceSwitchButton.setBackgroundResource(mIsVoiceOn ? R.drawable.epaystface_icon_sound_on : R.drawable.epaystface_icon_sound_off);
                // Turning voice on replays the current motion's prompt only while a motion index
                // is valid. Turning it off, or on before any motion has started, releases the
                // player.
                if (mIsVoiceOn && (mCurrentMotionIndex >= 0 && mCurrentMotionIndex < mSequences.length)) {
                    MediaController.getInstance().playNotice(MotionLivenessActivity.this, mSequences[mCurrentMotionIndex]);
                } else {
                    MediaController.getInstance().release();
                }
            }
        });

        mTipsView = (TextView) findViewById(R.id.tips);
        mOverlayView = (AbstractOverlayView) findViewById(R.id.overlay_interactive);
        mCameraPreviewView = (SenseCameraPreview) findViewById(R.id.camera_preview);
        // Sizes both the overlay and the preview to screen width at a 3:4 ratio so the mask and
        // camera image line up.
        setPreviewSet(mOverlayView);  // 设置UI界面比例
        setPreviewSet(mCameraPreviewView);

        mMotionStepControlFragment = MotionStepControlFragment.newInstance();
        mMotionStepControlFragment.addMotionStepBeans(mCurrentStepBeans);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = "MotionStep";
        // commitAllowingStateLoss lets the fragment be added even after state has been saved; the
        // transaction is then not kept across a state restore.
        transaction.replace(R.id.layout_motion_steps, mMotionStepControlFragment, tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commitAllowingStateLoss();

        // The SDK reports to mLivenessListener, but frames are held back until onInitialized sets
        // mStartInputData. The null sequence here is replaced by mSequences in onAligned.
        InteractiveLivenessApi.init(this, "YOUR_APP_KEY", "YOUR_APP_SECRET",
                LicenseUtil.livenessLicPath, LicenseUtil.detectModelPath, LicenseUtil.alignModelPath, LicenseUtil.frameModelPath, mLivenessListener);
        InteractiveLivenessApi.setThreshold(threshold);   // 活体检测阈值
        InteractiveLivenessApi.setDetectTimeout(timeOut); // 检测超时时间
        InteractiveLivenessApi.start(null, mDifficulty);

        // The requested 640×480 size is only a request; onPreviewFrame reads the actual size from
        // getPreviewSize.
        mSenseCamera = new SenseCamera.Builder(this).setFacing(1).setRequestedPreviewSize(640, 480).build(); // 前置摄像头
        mStartInputData = false;

        mDialogHolder = new FaceDialogWrapper(this);// 提示框

        dataCollect("enter", null);
    }

    @Override
    public void onBackPressed() {
        // Acts only when no dialog is showing. Detection and voice stop before the dialog opens;
        // staying calls rebegin, and confirming ends with failExit -200.
        if (mDialogShowFlag == false) {
            dataCollect("backButtonClicked", null);
            InteractiveLivenessApi.cancel();
            MediaController.getInstance().release();
            mStartInputData = false;
            mDialogHolder.showTwoButtonDialog(null,
                    "当前操作会退出人脸识别流程，是否确定？",
                    new Runnable() {
                        @Override
                        public void run() {
                            dataCollect("cancelGoBack", null);
                            rebegin();
                            mDialogShowFlag = false;
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            dataCollect("confirmGoBack", null);
                            failExit("-200", "手动取消");
                        }
                    });
            mDialogShowFlag = true;
        }
    }

    @Override
    protected void onPause() {
        // Leaving the foreground ends the activity instead of resuming, after the base class has
        // released the SDK and camera.
        super.onPause();
        finish();
    }

    @Override
    public void finish() {
        // Skips super.finish when the activity is already finishing, for example a finish after
        // onPause.
        if (!isFinishing()) super.finish();
    }

    /**
     * Returns to the state before alignment. It cancels the SDK, clears the current motion and
     * steps, restores the idle mask colour, stops voice, makes the views visible, restarts the SDK
     * without a sequence and reopens frame input.
     */
    public void rebegin() {
        InteractiveLivenessApi.cancel();
        mCurrentMotionIndex = -1;
        mMotionStepControlFragment.resetMotionStep();
        mTipsView.setText(null);
        mOverlayView.setMaskPathColor(mOverlayView.getResources().getColor(R.color.epaystface_common_interaction_light_gray));
        MediaController.getInstance().release();
        mCameraPreviewView.setVisibility(View.VISIBLE);
        mOverlayView.setVisibility(View.VISIBLE);
        InteractiveLivenessApi.start(null, mDifficulty);
        mStartInputData = true;
    }

    private void setPreviewSet(View view) {
        // For example, a display 1080 px wide gives layout params of 1080×1440.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = width * 4 / 3;
        view.setLayoutParams(params);
    }

    @Override
    public void failWithResultCode(ResultCode resultCode, String errorDescription) {
        MediaController.getInstance().release();
        // errorMsg is shown in the dialog, while resultDesc goes only to tracking, joined to the
        // code with "&".
        final String errorCode = ResultCodeUtil.resultCodeToString(resultCode);
        final String errorMsg = getMapErrorNotice(resultCode);
        final String resultDesc = getRealErrorNotice(resultCode);
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "fail");
        params.put("resultdesc", errorCode + "&" + resultDesc);
        dataCollect("livingDetectResult", params);

        // Codes that ResultCodeUtil marks retryable get retry and cancel choices; other codes get
        // one confirm button that ends the flow. A failure that arrives while a dialog is open is
        // tracked but not shown.
        if (mDialogShowFlag == false) {
            if (ResultCodeUtil.isTipRetry(resultCode)) {
                mDialogHolder.showRetryDialog(errorMsg,
                        new Runnable() {
                            @Override
                            public void run() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("state", "2");
                                dataCollect("failPop", "tryAgain", params);
                                rebegin();
                                mDialogShowFlag = false;
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("state", "1");
                                dataCollect("failPop", "cancel", params);
                                finishFace(errorCode, errorMsg, null);
                            }
                        });
            } else {
                showSingleButtonDialog(errorCode, errorMsg, getString(R.string.epaystface_confirm));
            }
            mDialogShowFlag = true;
        }
    }

    @Override
    public void failExit(String errorCode, String errorMsg) {
        // A null code becomes -202. A code of -200 or the message 手动取消 finishes at once unless the
        // activity is already finishing. Anything else shows a confirm dialog first.
        if (errorCode == null)
            errorCode = "-202";
        MediaController.getInstance().release();
        if (!"-200".equals(errorCode) && !"手动取消".equals(errorMsg)) {
            showSingleButtonDialog(errorCode, errorMsg, getString(R.string.epaystface_confirm));
        } else {
            if (!isFinishing()) {
                finishFace(errorCode, errorMsg, null);
            }
        }
    }

    /**
     * The single button ends the flow through finishFace with the same code and message and no
     * token.
     */
    protected void showSingleButtonDialog(final String errorCode, final String errorMsg, final String msg) {
        mDialogHolder.showSingleButtonDialog(errorCode, errorMsg, msg,
                new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        params.put("state", "1");
                        dataCollect("failPop", "tryAgain", params);
                        finishFace(errorCode, errorMsg, null);
                    }
                });
    }

    protected abstract void finishFace(String errorCode, String errorMsg, String token);

    protected abstract void dataCollect(String stage, String action, Map<String, String> params);

    /**
     * Files events under the faceDetect stage.
     */
    protected void dataCollect(String action, Map<String, String> params) {
        dataCollect("faceDetect", action, params);
    }

    /**
     * Base64-encodes each image under a key chosen by the motion at the same position in
     * mSequences. For example, order {0,1,3,2} with three images gives blinkImg, openMouthImg and
     * nodImg. Entries past the shorter of the two lists are skipped, and codes outside 0–3 add no
     * key.
     */
    protected JSONObject getLivenessImgs(List<byte[]> imgBytes) {
        JSONObject livenessImgs = new JSONObject();
        int index = 0;
        while (index < imgBytes.size() && mSequences.length > index) {
            switch (mSequences[index]) {
                case 0:
                    JsonUtils.jsonPut(livenessImgs, "blinkImg", SdkBase64.encode(imgBytes.get(index)));
                    break;
                case 1:
                    JsonUtils.jsonPut(livenessImgs, "openMouthImg", SdkBase64.encode(imgBytes.get(index)));
                    break;
                case 2:
                    JsonUtils.jsonPut(livenessImgs, "headShakeImg", SdkBase64.encode(imgBytes.get(index)));
                    break;
                case 3:
                    JsonUtils.jsonPut(livenessImgs, "nodImg", SdkBase64.encode(imgBytes.get(index)));
                    break;

            }
            index++;
        }
        return livenessImgs;
    }
}
