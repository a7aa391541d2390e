/*
 * Extends a liveness-detection activity to run one face check, package the captured frames and
 * submit them to face_check.data, then turn the server's answer into an exit or a dialog.
 * Callbacks from the base activity drive the flow. Initialization results and liveness results are
 * only tracked, while the single-argument onLivenessSuccess starts FrameUploadTask, which builds
 * the package off the main thread and then posts the request. Server outcomes and dialog choices
 * leave through exitWithResult, which hands the code and message to FaceErrorHandler. The activity
 * registers with that handler in onCreate and unregisters in onDestroy.
 */
package com.netease.epay.sdk.face.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;

import com.allevex.faceid5sdk.LivenessMainTestActivity;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base.network.LoadingHandler;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.helper.FaceErrorHandler;
import com.netease.epay.sdk.face.view.SingleButtonDialog;
import com.netease.epay.sdk.model.JsonBuilder;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaceRecognizeGZTActivity extends LivenessMainTestActivity {

    /**
     * Built once in onCreate and reused for both the single-button error dialog and the retry
     * dialog shown for server retcode 090082.
     */
    private SingleButtonDialog dialogDecorator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup can return null, so the listener is attached only when the view exists. A tap
        // records the click and then takes the same path as the back key.
        View closeView = findViewById(R.id.oliveapp_close_image_button);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    onBackPressed();
                }
            });
        }

        dialogDecorator = new SingleButtonDialog(this);

        // The entry event carries only the common fields that trackEvent adds.
        trackFaceDetect("enter", null);
        FaceErrorHandler.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FaceErrorHandler.unregister(this);
    }

    /**
     * Back is treated as a liveness failure of type 5. onLivenessFail skips tracking for that
     * type, so the exit is recorded only once, as backButtonClicked.
     */
    @Override
    public void onBackPressed() {
        //返回=失败
        onLivenessFail(5, null);
        trackFaceDetect("backButtonClicked", null);
    }

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        super.a();
        // Reports a successful detector start. The failure callback below sends the same action
        // with result fail.
        Map<String, String> extra = new HashMap<>();
        extra.put("result", "success");
        trackFaceDetect("initFaceDetectResult", extra);
    }

    @Override
    public void onInitializeFail(Throwable initializeException) {
        super.onInitializeFail(initializeException);
        Map<String, String> extra = new HashMap<>();
        extra.put("result", "fail");
        // resultdesc joins a fixed code and the exception message with "&", giving "300001&"
        // followed by the message. A null message is appended as the text null.
        extra.put("resultdesc", "300001&" + initializeException.getMessage());
        trackFaceDetect("initFaceDetectResult", extra);
    }

    /**
     * This two-argument variant does nothing. The flow continues from the single-argument
     * overload, which forwards to the base with null frames.
     */
    @Override
    public void onLivenessSuccess(LivenessDetectionFrames frames, OliveappFaceInfo info) {
        //do nothing
    }

    @Override
    public void onLivenessSuccess(OliveappFaceInfo faceInfo) {
        // No frames are passed to the base here. FrameUploadTask reads the frames itself in its
        // background step and then sends them.
        super.onLivenessSuccess(null, faceInfo);
        new FrameUploadTask().execute();
        Map<String, String> extra = new HashMap<>();
        extra.put("result", "success");
        trackFaceDetect("livingDetectResult", extra);
    }

    @Override
    public void onLivenessFail(int failType, LivenessDetectionFrames frames) {
        super.onLivenessFail(failType, frames);
        // Type 5 is the back-key exit and is not tracked here. Type 4 is described as a timeout
        // and every other type as a general liveness failure, so type 4 yields resultdesc
        // "4&检测超时，请重试".
        if (failType != 5) {
            Map<String, String> extra = new HashMap<>();
            extra.put("result", "fail");
            String desc;
            if (failType == 4) {
                desc = "检测超时，请重试";
            } else {
                desc = "活体检测失败，请重试";
            }
            extra.put("resultdesc", failType + "&" + desc);
            trackFaceDetect("livingDetectResult", extra);
        }
    }

    /**
     * When the single button is pressed, a failPop tryAgain event with state 1 is tracked, and
     * then the flow exits with the same code and description the dialog showed.
     */
    private void showErrorDialog(final String code, final String desc, String buttonName) {
        dialogDecorator.showSingleButtonDialog(code, desc, buttonName, new Runnable() {
            @Override
            public void run() {
                Map<String, String> extra = new HashMap<>();
                extra.put("state", "1");
                trackEvent("failPop", "tryAgain", extra);

                exitWithResult(code, desc);
            }
        });
    }

    /**
     * The activity neither sets a result nor finishes here. The code and message go to
     * FaceErrorHandler together with this activity.
     */
    protected void exitWithResult(String requestCode, String msg) {
        FaceErrorHandler.reportError(FaceRecognizeGZTActivity.this, requestCode, msg);
    }

    /**
     * Each event gets isNewUser "1" and the bizType label, and a map is created when none is
     * given. A caller's map is changed in place, which is why each call site builds a fresh one.
     */
    private void trackEvent(String page, String action, Map<String, String> extra) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put("isNewUser", "1");
        extra.put("bizType", "内嵌epaysdk");

        DATrackUtil.trackEvent(action, "faceDetect", page, extra);
        LogUtil.v("data track : " + extra.toString());
    }

    private void trackFaceDetect(String action, Map<String, String> extra) {
        trackEvent("faceDetect", action, extra);
    }

    /**
     * showLoading runs on the UI thread before the background packaging. The request that follows
     * in onPostExecute is bound to this activity.
     */
    private class FrameUploadTask extends AsyncTask<Void, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            LoadingHandler.getInstance().showLoading(FaceRecognizeGZTActivity.this);
        }

        @Override
        protected byte[] doInBackground(Void... voids) {
            // The timing is only logged. A null frames object gives null data, which onPostExecute
            // treats the same as an empty array.
            long begin = System.currentTimeMillis();
            LivenessDetectionFrames frames = b();
            long end = System.currentTimeMillis();
            LogUtil.d("gzt face pkg cost ms:" + (end - begin));
            return frames == null ? null : frames.verificationData;
        }

        @Override
        protected void onPostExecute(byte[] verificationData) {
            // Null or zero-length data stops the flow with error 2002, and no request is sent.
            if (verificationData == null || verificationData.length == 0) {
                b.onSDKUsingFail(getString(R.string.epaysdk_face_bytes_null), "2002");
                return;
            }
            trackFaceDetect("requestFaceDetect", null);
            // The body is built inside getJsonObject, so the Base64 encoding happens when
            // HttpClient asks for the parameters.
            HttpClient.startRequest("face_check.data", new IParamsCallback() {
                @Override
                public JSONObject getJsonObject() {
                    JSONObject jsonObject = new JsonBuilder().addBizType().build();
                    long begin = System.currentTimeMillis();
                    // NO_WRAP keeps the Base64 text on a single line without newline characters,
                    // so it can go straight into the dataPackage field.
                    String face64 = Base64.encodeToString(verificationData, Base64.NO_WRAP);
                    long end = System.currentTimeMillis();
                    LogUtil.d("gzt face bytes 2 base64 cost ms:" + (end - begin));
                    FaceController faceController = (FaceController) ControllerRouter.getController("face");
                    // Without a registered face controller the request is still sent, but without
                    // faceDetectBizType and uuid.
                    if (faceController != null) {
                        LogicUtil.jsonPut(jsonObject, "faceDetectBizType", faceController.getBizType());
                        LogicUtil.jsonPut(jsonObject, "uuid", faceController.uuid);
                    }
                    LogicUtil.jsonPut(jsonObject, "dataPackage", face64);
                    return jsonObject;
                }
            }, false, FaceRecognizeGZTActivity.this, new NetCallback<Object>() {

                @Override
                public void success(FragmentActivity activity, Object data) {
                    Map<String, String> extra = new HashMap<>();
                    extra.put("result", "success");
                    trackFaceDetect("faceDetectResult", extra);
                    // Success always exits with code 000000 and the localized success text.
                    exitWithResult("000000", getResources().getString(R.string.epaysdk_face_succ));
                }

                @Override
                public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                    Map<String, String> extra = new HashMap<>();
                    extra.put("result", "fail");
                    extra.put("resultdesc", response.toString());
                    trackFaceDetect("faceDetectResult", extra);
                    // 090082 offers a retry that restarts detection in this same screen. 090083
                    // and 090084 show a notice with the known button before exiting. Any other
                    // code exits at once with the server's code and description.
                    switch (response.retcode) {
                        case "090082":
                            dialogDecorator.showRetryDialog(response.retdesc, new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> extra = new HashMap<>();
                                    extra.put("state", "2");
                                    // State 2 marks a retry that starts a new detection, while
                                    // state 1 marks a choice that ends the flow.
                                    trackEvent("failPop", "tryAgain", extra);

                                    restartDetection();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> extra = new HashMap<>();
                                    extra.put("state", "1");
                                    trackEvent("failPop", "cancel", extra);

                                    exitWithResult(response.retcode, response.retdesc);
                                }
                            });
                            break;
                        case "090083":
                        case "090084":
                            showErrorDialog(response.retcode, response.retdesc, getString(R.string.epaysdk_known));
                            break;
                        default:
                            exitWithResult(response.retcode, response.retdesc);
                            break;
                    }
                }
            });
        }
    }

}
