/*
 * Runs the GZT liveness check on top of LivenessMainTestActivity and then verifies the captured
 * data with the server. After the base SDK reports a live face, FaceDetectTask packs the
 * verification data off the main thread, Base64-encodes it and posts it to
 * platform_face_check.data. The server's answer either finishes the activity with a token, offers
 * a retry that restarts detection, or shows a dialog before exiting. Each lifecycle step and
 * outcome is reported through trackFaceEvent, and ActivityHelper registration spans onCreate to
 * onDestroy.
 */
package com.netease.epay.verifysdk.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;

import com.allevex.faceid5sdk.LivenessMainTestActivity;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.brick.stface.util.JsonUtils;
import com.netease.epay.brick.stface.view.FaceDialogWrapper;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.model.ErrorResponse;
import com.netease.epay.verifysdk.model.FaceDetectResponse;
import com.netease.epay.verifysdk.net.CommonParams;
import com.netease.epay.verifysdk.net.HttpRequester;
import com.netease.epay.verifysdk.net.ResponseCallback;
import com.netease.epay.verifysdk.util.ActivityHelper;
import com.netease.epay.verifysdk.util.LoadingHelper;
import com.netease.epay.verifysdk.util.VerifyLog;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaceRecognizeGZTActivity extends LivenessMainTestActivity {

    /**
     * Created in onCreate, so it is non-null for every dialog shown after the server responds; it
     * backs both the retry dialog and the single-button failure dialog.
     */
    private FaceDialogWrapper dialogWrapper;

    /**
     * 单纯操作事件、失败事件，统一传 faceDetect
     */
    private void trackFaceEvent(String operateEvent, String operateOrFail, Map<String, String> keyValues) {
        // A null map is replaced so callers can pass null when they have no extra fields.
        if (keyValues == null) {
            keyValues = new HashMap<>();
        }
        // These puts modify the caller's map in place and overwrite any same-named keys; isNewUser
        // is 1 here, while the ST activity sends 3.
        keyValues.put("isNewUser", "1");
        keyValues.put("bizType", "商户单独接入");
        DATrackUtil.trackEvent(operateOrFail, "faceDetect", operateEvent, keyValues);
        VerifyLog.info("data track : " + keyValues.toString());
    }

    /**
     * Fixes the event name to faceDetect and moves operate into the operateOrFail slot, so
     * trackFaceDetectEvent("enter", null) ends up as trackEvent("enter", "faceDetect",
     * "faceDetect", {isNewUser=1, bizType=...}).
     */
    private void trackFaceDetectEvent(String operate, Map<String, String> keyValues) {
        trackFaceEvent("faceDetect", operate, keyValues);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogWrapper = new FaceDialogWrapper(this);
        // The close button comes from the base SDK's layout; the null check keeps onCreate working
        // if that layout has no such view. Clicks are routed through onBackPressed so both exits
        // share one path.
        View closeImageButton = this.findViewById(R.id.oliveapp_close_image_button);
        if(closeImageButton != null) {
            closeImageButton.setOnClickListener(new View.OnClickListener() {
                @AutoDataInstrumented
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    onBackPressed();
                }
            });
        }

        trackFaceDetectEvent("enter", null);

        // Paired with unregister in onDestroy.
        ActivityHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityHelper.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called; the exit goes through onLivenessFail with code
        // 5, which onLivenessFail does not track, so the cancel is recorded once, as
        // backButtonClicked.
        trackFaceDetectEvent("backButtonClicked", null);
        // 5: cancelled by the user
        this.onLivenessFail(5, null);
    }

    @Override
    public void onInitializeFail(Throwable t) {
        super.onInitializeFail(t);
        HashMap<String, String> keyValues = new HashMap<>();
        keyValues.put("result", "fail");
        // String concatenation turns a null message into the text null, e.g. "300001&null".
        keyValues.put("resultdesc", "300001&" + t.getMessage());
        trackFaceDetectEvent("initFaceDetectResult", keyValues);
    }

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        super.a();
        HashMap<String, String> keyValues = new HashMap<>();
        keyValues.put("result", "success");
        trackFaceDetectEvent("initFaceDetectResult", keyValues);
    }

    @Override
    public void onLivenessFail(int errorCode, LivenessDetectionFrames failedFrames) {
        super.onLivenessFail(errorCode, failedFrames);
        // Code 5 is the user cancel from onBackPressed and is not tracked a second time. Code 4
        // gets the timeout text and every other code the generic failure text, e.g. code 4 yields
        // resultdesc "4&检测超时，请重试".
        if (errorCode != 5) {
            HashMap<String, String> keyValues = new HashMap<>();
            keyValues.put("result", "fail");
            keyValues.put("resultdesc", errorCode + "&" + (errorCode == 4 ? "检测超时，请重试" : "活体检测失败，请重试"));
            trackFaceDetectEvent("livingDetectResult", keyValues);
        }
    }

    @Override
    public void onLivenessSuccess(OliveappFaceInfo faceInfo) {
        // An explicit super call runs the parent's two-argument implementation with null frames,
        // bypassing the empty override below; the verification data is then fetched by
        // FaceDetectTask rather than taken from this callback.
        super.onLivenessSuccess(null, faceInfo);

        new FaceDetectTask().execute();

        HashMap<String, String> keyValues = new HashMap<>();
        keyValues.put("result", "success");
        trackFaceDetectEvent("livingDetectResult", keyValues);
    }

    /**
     * Left empty so the parent's two-argument success path does nothing when it is called
     * directly; the one-argument overload above handles success.
     */
    @Override
    public void onLivenessSuccess(LivenessDetectionFrames livenessDetectionFrames,
                                  OliveappFaceInfo faceInfo) {
    }

    /**
     * Packs verification data on a worker thread and, back on the main thread, sends it for
     * server-side face checking; the loading indicator covers the packing step and is dismissed
     * before the request starts.
     */
    private class FaceDetectTask extends AsyncTask<Void, Void, byte[]> {

        @Override
        protected byte[] doInBackground(Void... params) {

            // The elapsed time of the packing call is only logged.
            long start = System.currentTimeMillis();
            LivenessDetectionFrames frames = b();

            VerifyLog.debug("gzt face pkg cost ms:" + (System.currentTimeMillis() - start));
            // A null frames object yields null, which onPostExecute treats the same as an empty
            // array.
            return frames == null ? null : frames.verificationData;
        }

        @Override
        protected void onPreExecute() {
            LoadingHelper.getInstance()
                    .show(FaceRecognizeGZTActivity.this);
        }

        @Override
        protected void onPostExecute(final byte[] verificationData) {
            LoadingHelper.getInstance()
                    .dismiss(FaceRecognizeGZTActivity.this);

            // Null or zero-length data never reaches the server; the failure is reported with code
            // 2002 instead.
            if (verificationData == null || verificationData.length == 0) {
                b.onSDKUsingFail(getString(R.string.epayverify_face_bytes_null), "2002");

            } else {
                trackFaceDetectEvent("requestFaceDetect", null);

                JSONObject params = CommonParams.create();
                // NO_WRAP keeps the Base64 text on one line with no trailing newline, so it goes
                // into the JSON field as a single unbroken string.
                JsonUtils.jsonPut(params, "dataPackage", Base64.encodeToString(verificationData, Base64.NO_WRAP));

                HttpRequester.request("platform_face_check.data", params, FaceRecognizeGZTActivity.this,
                        new ResponseCallback<FaceDetectResponse>() {
                            @Override
                            public void onSuccess(FragmentActivity activity, FaceDetectResponse response) {
                                HashMap<String, String> keyValues = new HashMap<>();
                                keyValues.put("result", "success");
                                trackFaceDetectEvent("faceDetectResult", keyValues);

                                // response.faceDetectToken may be null; exitWithResult then passes
                                // a null token.
                                exitWithResult("000000", getResources().getString(R.string.epayverify_face_succ), response.faceDetectToken);
                            }

                            @Override
                            public void onFailure(FragmentActivity activity, ErrorResponse error) {
                                HashMap<String, String> keyValues = new HashMap<>();
                                keyValues.put("result", "fail");
                                keyValues.put("resultdesc", error.code + "&" + error.message);
                                trackFaceDetectEvent("faceDetectResult", keyValues);

                                // 090082 offers retry or cancel, 090083 and 090084 show an
                                // acknowledgement dialog that exits on tap, and any other code
                                // exits at once with the server's code and message.
                                switch (error.code) {
                                    case "090082":
                                        dialogWrapper.showRetryDialog(error.message, new Runnable() {
                                            @Override
                                            public void run() {
                                                HashMap<String, String> keyValues = new HashMap<>();
                                                keyValues.put("state", "2");
                                                trackFaceEvent("failPop", "tryAgain", keyValues);

                                                // Reruns liveness from the start, so a fresh
                                                // FaceDetectTask is created on the next success; the
                                                // failed result is not returned to the caller.
                                                restartDetection();
                                            }
                                        }, new Runnable() {
                                            @Override
                                            public void run() {
                                                HashMap<String, String> keyValues = new HashMap<>();
                                                keyValues.put("state", "1");
                                                trackFaceEvent("failPop", "cancel", keyValues);

                                                exitWithResult(error.code, error.message, null);
                                            }
                                        });
                                        break;
                                    case "090083":
                                    case "090084":
                                        showFailDialog(error.code, error.message, getString(R.string.epayverify_known));
                                        break;
                                    default:
                                        exitWithResult(error.code, error.message, null);
                                }
                            }
                        }, true);
            }
        }
    }

    /**
     * The button handler exits with the original server code and message, so the dialog only
     * delays the exit.
     */
    private void showFailDialog(String code, String msg, String buttonTxt) {
        dialogWrapper.showSingleButtonDialog(code, msg, buttonTxt, new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> keyValues = new HashMap<>();
                keyValues.put("state", "1");
                trackFaceEvent("failPop", "tryAgain", keyValues);

                exitWithResult(code, msg, null);
            }
        });

    }

    /**
     * Unwraps the token only when one is given; code and message pass unchanged to
     * ActivityHelper.finishWithResult.
     */
    protected void exitWithResult(String code, String msg, FaceDetectResponse.FaceDetectToken faceDetectToken) {

        ActivityHelper.finishWithResult(this, code, msg, faceDetectToken != null ? faceDetectToken.getToken() : null);
    }
}
