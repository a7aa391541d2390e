/*
 * Prepares the interactive liveness check. onCreate reads difficulty, action sequence, timeout and
 * hack threshold from string extras, falling back to defaults on missing or bad values. It then
 * keeps the begin button disabled while the license is copied on a background thread. A successful
 * copy enables the button; a failure shows a dialog whose button hands the error to
 * FaceErrorHandler. Tapping begin asks for storage and camera, and the grant passes the parsed
 * values, now typed, to FaceRecognizeStActivity.
 */
package com.netease.epay.sdk.face.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.brick.stface.util.LicenseUtil;
import com.netease.epay.brick.stface.util.ResultCodeUtil;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.helper.FaceErrorHandler;
import com.netease.epay.sdk.face.view.SingleButtonDialog;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.HashMap;
import java.util.Map;

// 人脸活体检测首页
public class FaceBeginStActivity extends FaceBaseActivity implements View.OnClickListener {

    private int difficulty;
    private int[] sequences;
    private long detectTimeout;
    private float hackThreshold;
    /**
     * Written on the background thread and read in the UI runnable posted after that write.
     */
    private boolean licenseReady;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);

        // Without an intent the fields keep Java defaults: 0, null, 0 and 0.0.
        if (getIntent() != null) {
            difficulty = parseDifficulty();
            sequences = parseSequences();
            parseDetectTimeout();
            parseHackThreshold();
        }

        // Stays disabled until the license copy below reports success.
        setBeginEnabled(false);

        BackgroundDispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                licenseReady = LicenseUtil.copy(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (licenseReady) {
                            setBeginEnabled(true);
                        } else {
                            setBeginEnabled(false);
                            // The default error is model file not found; it becomes license not
                            // found when LicenseUtil.checkLicenseFile() fails.
                            ResultCode resultCode = ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND;
                            if (!LicenseUtil.checkLicenseFile()) {
                                resultCode = ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
                            }
                            final String title = ResultCodeUtil.resultCodeToString(resultCode);
                            final String msg = ResultCodeUtil.getMapErrorNotice(FaceBeginStActivity.this, resultCode);
                            String okDesc = getResources().getString(R.string.epaysdk_ok);
                            SingleButtonDialog noLicenseDialog = new SingleButtonDialog(FaceBeginStActivity.this);
                            noLicenseDialog.showSingleButtonDialog(title, msg, okDesc, new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> attrs = new HashMap<String, String>();
                                    attrs.put("state", "1");
                                    // Tapping the dialog button logs state 1 for the failure popup
                                    // before the error is handled.
                                    trackEvent("failPop", "tryAgain", attrs);
                                    FaceErrorHandler.handle(FaceBeginStActivity.this, title, msg);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps case-insensitively: EASY 1, NORMAL 2, HARD 3, HELL 4. Null or any other text gives 2;
     * for example, "hard" gives 3.
     */
    private int parseDifficulty() {
        Intent intent = getIntent();
        String difficulty = intent.getStringExtra("extra_difficulty");
        if (difficulty != null) {
            difficulty = difficulty.toUpperCase();
        }
        if ("EASY".equals(difficulty)) {
            return 1;
        }
        if ("NORMAL".equals(difficulty)) {
            return 2;
        }
        if ("HARD".equals(difficulty)) {
            return 3;
        }
        if ("HELL".equals(difficulty)) {
            return 4;
        }
        return 2;
    }

    /**
     * Action names map to blink 0, openMouth 1, headShake 2 and nod 3, matched case-sensitively.
     * One unknown name discards the whole list, so "blink,nod" gives {0, 3} but "blink,smile"
     * gives {1, 3}, the same default as a missing extra.
     */
    private int[] parseSequences() {
        Intent intent = getIntent();
        String sequences = intent.getStringExtra("extra_sequences");
        if (!TextUtils.isEmpty(sequences)) {
            String[] actionNames = sequences.split(",");
            int[] actionCodes = new int[actionNames.length];
            for (int i = 0; i < actionNames.length; i++) {
                switch (actionNames[i]) {
                    case "blink":
                        actionCodes[i] = 0;
                        break;
                    case "openMouth":
                        actionCodes[i] = 1;
                        break;
                    case "headShake":
                        actionCodes[i] = 2;
                        break;
                    case "nod":
                        actionCodes[i] = 3;
                        break;
                    default:
                        return new int[]{1, 3};
                }
            }
            return actionCodes;
        } else {
            return new int[]{1, 3};
        }
    }

    /**
     * A missing or non-numeric extra_detectTimeout leaves 10; for example, "abc" prints the
     * NumberFormatException and then falls through to 10.
     */
    private void parseDetectTimeout() {
        Intent intent = getIntent();
        String timeoutString = intent.getStringExtra("extra_detectTimeout");
        if (!TextUtils.isEmpty(timeoutString)) {
            try {
                detectTimeout = Long.parseLong(timeoutString);
                return;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        detectTimeout = 10;
    }

    /**
     * Follows the same pattern as the timeout: empty or unparsable text gives 0.95.
     */
    private void parseHackThreshold() {
        Intent intent = getIntent();
        String tString = intent.getStringExtra("extra_hackThreshold");
        if (!TextUtils.isEmpty(tString)) {
            try {
                hackThreshold = Float.parseFloat(tString);
                return;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        hackThreshold = 0.95F;
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.btnNext) {
            trackAction("beginDetect", null);
            requestSDKPermission(12, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onSDKPermissionGranted(int permissionRequest) {
        super.onSDKPermissionGranted(permissionRequest);
        // Only the request started by the begin button, code 12, launches recognition.
        if (12 == permissionRequest) {
            startRecognize();
        }
    }

    /**
     * Reuses the same extra names but with typed values, and starts the screen without waiting for
     * a result.
     */
    private void startRecognize() {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_difficulty", difficulty);
        bundle.putIntArray("extra_sequences", sequences);
        bundle.putLong("extra_detectTimeout", detectTimeout);
        bundle.putFloat("extra_hackThreshold", hackThreshold);
        Intent intent = new Intent(this, FaceRecognizeStActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
