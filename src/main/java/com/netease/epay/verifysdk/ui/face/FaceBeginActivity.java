/*
 * Runs the start screen of face liveness verification and reports every outcome through the
 * ResultDispatcher callback keyed by FaceResultActivity. A launch with type 2 reports the Intent's
 * code, msg and data straight away and finishes. Otherwise the screen reads the difficulty, action
 * sequence and mask name, shows the confirmation hint and starts the liveness SDK on a background
 * thread; the Next button is enabled only when that returns OK. Next requests storage and camera
 * permissions. If they are granted, FaceRecognizeActivity opens with the difficulty and sequence.
 * A denial or a back press finishes with an error code. onNewIntent either re-initialises and
 * launches directly (type 1) or reports a payload.
 */
package com.netease.epay.verifysdk.ui.face;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.core.callback.ResultDispatcher;
import com.netease.epay.verifysdk.util.ActivityNavigator;
import com.netease.epay.verifysdk.util.BackgroundExecutor;
import com.netease.epay.verifysdk.util.LivenessHelper;
import com.netease.epay.verifysdk.util.ToastUtil2;
import com.netease.epay.verifysdk.ui.BaseActivity;
import com.sensetime.library.finance.liveness.LivenessCode;

public class FaceBeginActivity extends BaseActivity implements View.OnClickListener {
    private LivenessCode livenessCode;
    private View nextButton;

    private String maskName = "";
    private int difficulty;
    private int[] sequences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extra = getIntent().getExtras();
        // A missing "type" reads as 0 here, so only an explicit 2 skips the start screen.
        if (extra.getInt("type") == 2) {
            returnPayloadResult(getIntent());
            return;
        }

        if (getIntent() != null) {
            // The difficulty falls back to 256 when the caller gives none; faceActions stays null
            // if absent and is passed on as is.
            difficulty = getIntent().getIntExtra("faceDifficulty", 256);
            sequences = getIntent().getIntArrayExtra("faceActions");
            maskName = getIntent().getStringExtra("maskName");
            // A null mask name would be formatted into the hint as the text "null", so it becomes
            // empty instead.
            if (maskName == null) {
                maskName = "";
            }
        }

        setContentView(R.layout.epayverify_actv_facebegin);
        // The confirmation hint below is a string resource formatted with the mask name and
        // rendered as HTML.
        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.tvConfirmHint)).setText(Html.fromHtml(getString(R.string.epayverify_face_begin_confirm_hint, maskName)));

        // The button stays disabled until the liveness SDK reports OK, so permissions can't be
        // requested before the SDK is ready.
        nextButton.setEnabled(false);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // livenessCode is written on the background thread and only read inside the
                // runOnUiThread block that follows.
                livenessCode = LivenessHelper.init(getApplicationContext());
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (livenessCode != LivenessCode.OK) {
                            ToastUtil2.show(FaceBeginActivity.this, "人脸识别服务启动失败，请重试");
                            // After a failed start the button stays disabled, so this screen
                            // offers no retry except a type 1 intent through onNewIntent.
                            nextButton.setEnabled(false);
                        } else {
                            nextButton.setEnabled(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing "type" defaults to 2 here, unlike onCreate, so such an intent is reported as a
        // payload result.
        int type = intent.getIntExtra("type", 2);
        if (type == 1) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    livenessCode = LivenessHelper.init(getApplicationContext());
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            if (livenessCode != LivenessCode.OK) {
                                ToastUtil2.show(FaceBeginActivity.this, "人脸识别服务启动失败，请重试");
                            } else {
                                // On success this goes straight to recognition, without the
                                // permission request that the Next button makes.
                                proceedToRecognition();
                            }
                        }
                    });
                }
            });
        } else {
            returnPayloadResult(intent);
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        proceedToRecognition();
    }

    @Override
    protected void onPermissionDenied(int requestCode, String permission) {
        super.onPermissionDenied(requestCode, permission);
        // Refusing either permission ends the flow with code "-201".
        returnCodeResult("-201", "未赋予权限");
    }

    @Override
    protected boolean isPermissionRequired() {
        return false;
    }

    private void proceedToRecognition() {
        launchFaceRecognize();
    }

    @Override
    public void back(View view) {
        super.back(view);
        // A back press ends the flow with code "-100".
        returnCodeResult("-100", "用户手动退出该业务");
    }

    @Override
    protected String getPermissionWarning() {
        return getString(R.string.epayverify_permission_open_camera_warming);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnNext) {
            // Request code 12 covers storage and camera together; the outcome arrives in
            // onPermissionGranted or onPermissionDenied.
            requestSDKPermission(12, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        }
    }

    private void returnPayloadResult(Intent intent) {
        // finish only schedules the activity to close, so the callback below still runs in this
        // call.
        finish();
        String code = intent.getStringExtra("code");
        String msg = intent.getStringExtra("msg");
        String data = intent.getStringExtra("data");

        // The payload variant passes three strings; returnCodeResult uses the two-argument
        // onResult.
        ResultDispatcher.getCallback(FaceResultActivity.class)
                .onResult(code, msg, data);
    }

    private void returnCodeResult(String code, String msg) {
        finish();
        ResultDispatcher.getCallback(FaceResultActivity.class)
                .onResult(code, msg);
    }

    private void launchFaceRecognize() {
        Bundle bundle = new Bundle();
        // FaceRecognizeActivity receives these under its own keys, "extra_difficulty" and
        // "extra_sequences".
        bundle.putInt("extra_difficulty", difficulty);
        bundle.putIntArray("extra_sequences", sequences);

        ActivityNavigator.start(this, FaceRecognizeActivity.class, bundle);
    }
}
