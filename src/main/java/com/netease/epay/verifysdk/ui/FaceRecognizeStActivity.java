/*
 * Extends the motion liveness activity with server verification, event tracking and error
 * reporting. When the base SDK calls successExit, a background task Base64-encodes the liveness
 * file and builds two request bodies, one for liveness info and one for the captured images.
 * verifyLiveness posts the first, and once its raw response carries a livenessId the images are
 * uploaded with that id. Server error codes choose between restarting detection, resending the
 * same request or showing a dialog, and finishes go through finishFace. SDK failures are reported
 * through a Watch error builder before the base class handles them.
 */
package com.netease.epay.verifysdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.brick.stface.MotionLivenessActivity;
import com.netease.epay.brick.stface.util.JsonUtils;
import com.netease.epay.brick.stface.util.LicenseUtil;
import com.netease.epay.brick.stface.util.SdkBase64;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.datac.soldier.PacManHelper;
import com.netease.epay.sdk.datac.soldier.Watch;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.model.ErrorResponse;
import com.netease.epay.verifysdk.model.FaceDetectResponse;
import com.netease.epay.verifysdk.net.CommonParams;
import com.netease.epay.verifysdk.net.HttpRequester;
import com.netease.epay.verifysdk.net.ResponseCallback;
import com.netease.epay.verifysdk.track.ErrorWatchBuilder;
import com.netease.epay.verifysdk.util.ActivityHelper;
import com.netease.epay.verifysdk.util.BackgroundExecutor;
import com.netease.epay.verifysdk.util.FileUtil2;
import com.netease.epay.verifysdk.util.VerifyLog;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceRecognizeStActivity extends MotionLivenessActivity {

    @Override
    protected void finishFace(String code, String msg, String token) {
        // Every exit, success or failure, ends here, so ActivityHelper.finishWithResult receives
        // the code, message and a possibly null token.
        ActivityHelper.finishWithResult(this, code, msg, token);
    }

    @Override
    protected void dataCollect(String operate, String operateOrFail, Map<String, String> keyValues) {
        if (keyValues == null) {
            keyValues = new HashMap<>();
        }
        // isNewUser is 3 on this path and 1 in the GZT activity, so tracked events from the two
        // SDKs can be told apart; the puts modify the caller's map and overwrite same-named keys.
        keyValues.put("isNewUser", "3");
        keyValues.put("bizType", "商户单独接入");
        DATrackUtil.trackEvent(operateOrFail, "faceDetect", operate, keyValues);
        VerifyLog.info("data track : " + keyValues.toString());
    }

    /**
     * Posts liveness info and, on success, finishes with the server's token. livenessImageParams
     * is not sent here; it is kept so onResponseBody can add the livenessId and upload it, and so
     * the 090107 to 090109 retry can resend both objects unchanged.
     */
    protected void verifyLiveness(final JSONObject livenessInfoParams, final JSONObject livenessImageParams) {
        dataCollect("requestFaceDetect", null);

        HttpRequester.request("validate/validate_liveness_info_v2.data", livenessInfoParams, this, new ResponseCallback<FaceDetectResponse>() {
            @Override
            public void onSuccess(FragmentActivity activity, FaceDetectResponse response) {
                HashMap<String, String> keyValues = new HashMap<>();
                keyValues.put("result", "success");
                dataCollect("faceDetectResult", keyValues);

                // Tracking is done before this check, so a result is recorded even when the
                // activity is already finishing and no exit is made.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                String token = response.faceDetectToken != null ? response.faceDetectToken.getToken() : null;
                finishFace("000000", getResources().getString(R.string.epayverify_face_succ), token);
            }

            @Override
            public void onResponseBody(String livenessId) {
                // The parameter holds the whole response body, not an id: the livenessId field is
                // read from it, and the image upload starts only when that field is present and
                // non-empty. Malformed JSON is printed and the upload is skipped.
                super.onResponseBody(livenessId);
                try {
                    JSONObject jsonObject = new JSONObject(livenessId);
                    String id = jsonObject.optString("livenessId");
                    if (!TextUtils.isEmpty(id)) {
                        // jsonPut mutates the shared livenessImageParams, so a resend through
                        // verifyLiveness carries the id from the previous response until a new one
                        // overwrites it.
                        JsonUtils.jsonPut(livenessImageParams, "livenessId", id);
                        uploadLivenessImage(livenessImageParams);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(FragmentActivity activity, ErrorResponse error) {
                HashMap<String, String> keyValues = new HashMap<>();
                keyValues.put("result", "fail");
                keyValues.put("resultdesc", error.code + "&" + error.message);
                dataCollect("faceDetectResult", keyValues);

                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // 090082 restarts motion detection via rebegin, 090107 to 090109 resend the same
                // request without new detection, 090083 and 090084 show a dialog with the known
                // text, and other codes show one with the confirm text.
                switch (error.code) {
                    case "090082":
                        mDialogHolder.showRetryDialog(error.message, new Runnable() {
                            @Override
                            public void run() {
                                HashMap<String, String> keyValues = new HashMap<>();
                                keyValues.put("state", "2");
                                dataCollect("failPop", "tryAgain", keyValues);

                                rebegin();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                HashMap<String, String> keyValues = new HashMap<>();
                                keyValues.put("state", "1");
                                dataCollect("failPop", "cancel", keyValues);

                                finishFace(error.code, error.message, null);
                            }
                        });
                        break;
                    case "090083":
                    case "090084":
                        showSingleButtonDialog(error.code, error.message, getString(R.string.epayverify_known));
                        break;
                    case "090107":
                    case "090108":
                    case "090109":
                        mDialogHolder.showRetryDialog(error.message, new Runnable() {
                            @Override
                            public void run() {
                                HashMap<String, String> keyValues = new HashMap<>();
                                // State 3 marks a resend, versus 2 for a detection restart and 1
                                // for cancel.
                                keyValues.put("state", "3");
                                dataCollect("failPop", "tryAgain", keyValues);

                                // Reuses the original parameter objects; no new capture or
                                // encoding is done.
                                verifyLiveness(livenessInfoParams, livenessImageParams);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                HashMap<String, String> keyValues = new HashMap<>();
                                keyValues.put("state", "1");
                                dataCollect("failPop", "cancel", keyValues);

                                finishFace(error.code, error.message, null);
                            }
                        });
                        break;
                    default:
                        showSingleButtonDialog(error.code, error.message, getString(R.string.epayverify_confirm));

                }
            }
        }, true);
    }

    /**
     * Both callbacks are empty, so the upload's outcome never changes the verification result.
     */
    private void uploadLivenessImage(JSONObject livenessImageParams) {
        HttpRequester.request("liveness_img_upload.data", livenessImageParams, this, new ResponseCallback<ErrorResponse>() {
            @Override
            public void onSuccess(FragmentActivity activity, ErrorResponse response) {

            }

            @Override
            public void onFailure(FragmentActivity activity, ErrorResponse error) {

            }
        }, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityHelper.unregister(this);
    }

    @Override
    public void successExit(final String faceImg, final byte[] livenessFile, List<byte[]> livenessImgs) {
        HashMap<String, String> keyValues = new HashMap<>();
        keyValues.put("result", "success");
        // The Base64 encoding and JSON building below run in the background runnable rather than
        // on the caller's thread.
        dataCollect("livingDetectResult", keyValues);
        // can do request in background thread
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject livenessInfoParams = CommonParams.create();

                String livenessEncodeFile = SdkBase64.encode(livenessFile);
                JSONObject livenessInfo = new JSONObject();
                JsonUtils.jsonPut(livenessInfo, "livenessEncodeFile", livenessEncodeFile);
                JsonUtils.jsonPut(livenessInfoParams, "livenessInfo", livenessInfo);

                JSONObject livenessImageParams = CommonParams.create();

                // The images go into a separate body that is sent only after verification returns
                // a livenessId.
                JsonUtils.jsonPut(livenessImageParams, "livenessImgs", getLivenessImgs(livenessImgs));
                verifyLiveness(livenessInfoParams, livenessImageParams);
            }
        });
    }

    @Override
    public void failExit(String errorCode, String errorMessage) {

        // Code -200 skips the error report, but every code, -200 included, still reaches the base
        // failExit.
        if (!"-200".equals(errorCode)) {
            Watch.Builder builder = new ErrorWatchBuilder(this);
            builder.action("VerifyFaceError")
                    .errorCode(errorCode)
                    .errorDes("FaceRecognizeStActivity.failExit:" + errorMessage);
            PacManHelper.eat(builder.build());
        }

        super.failExit(errorCode, errorMessage);
    }


    @Override
    public void failWithResultCode(ResultCode code, String reqId) {
        Watch.Builder builder = new ErrorWatchBuilder(this);
        builder.action("VerifyFaceError")
                .errorCode(String.valueOf(code.ordinal()))
                .errorDes("FaceRecognizeStActivity.failWithResultCode:" + code.name());

        // The bounds check keeps an out-of-range motion index from throwing; e.g. with three
        // motions, index 3 or -1 adds no STActionStep extra.
        if (mSequences != null && mCurrentMotionIndex < mSequences.length && mCurrentMotionIndex >= 0) {
            builder.extra("STActionStep", String.valueOf(mSequences[mCurrentMotionIndex]));
        }

        if (reqId != null) {
            builder.extra("STReqId", reqId);
        }

        if (code == ResultCode.STID_E_LICENSE_INVALID) {
            // Reported when no license path is known, so the STLicFileMd5 extra is always present
            // for this result code.
            String licMd5 = "LicenseUtil.livenessLicPath_is_null";

            if (LicenseUtil.livenessLicPath != null) {
                File licFile = new File(LicenseUtil.livenessLicPath);
                // The hash is taken before the delete so the report describes the license file
                // that failed; the file is removed only if it exists.
                licMd5 = FileUtil2.getFileMd5(licFile);
                if (licFile.exists()) {
                    licFile.delete();
                }
            }

            builder.extra("STLicFileMd5", licMd5);
        }

        PacManHelper.eat(builder.build());

        // Reporting happens first, then the base class handles the failure.
        super.failWithResultCode(code, reqId);
    }
}
