/*
 * Extends a motion-liveness activity to send a finished capture for server validation, upload the
 * captured images afterwards, and map the server's answer to a retry, a dialog or an exit.
 * successExit encodes the liveness file on a background thread and calls submitLivenessInfo, which
 * posts validate_liveness_info_v2.data. When that response body carries a livenessId,
 * uploadLivenessImage sends the separately prepared images tagged with that id. Results leave
 * through finishFace, which reports to FaceErrorHandler, and the activity registers with the
 * handler only between onCreate and onDestroy. Capture failures from the base are logged as
 * EPayFaceError events before the base handles them.
 */
package com.netease.epay.sdk.face.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.brick.stface.MotionLivenessActivity;
import com.netease.epay.brick.stface.util.JsonUtils;
import com.netease.epay.brick.stface.util.LicenseUtil;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.FileUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.brick.stface.util.SdkBase64;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.datac.SWBuilder;
import com.netease.epay.sdk.datac.soldier.PacManHelper;
import com.netease.epay.sdk.datac.soldier.Watch;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.helper.FaceErrorHandler;
import com.netease.epay.sdk.face.model.FaceValidateResp;
import com.netease.epay.sdk.face.view.SingleButtonDialog;
import com.netease.epay.sdk.model.JsonBuilder;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceRecognizeStActivity extends MotionLivenessActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited dialog holder gets the single-button decorator here, so the later
        // showRetryDialog and showSingleButtonDialog calls use it.
        mDialogHolder.setDecorator(new SingleButtonDialog(this));
        FaceErrorHandler.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FaceErrorHandler.unregister(this);
    }

    @Override
    public void successExit(final String processId, final byte[] livenessFile, final List<byte[]> imageFiles) {

        //验证成功
        Map<String, String> map = new HashMap<>();
        map.put("result", "success");
        dataCollect("livingDetectResult", map);
        // Encoding the liveness file and the images runs in a background runnable, and
        // submitLivenessInfo is started from inside it.
        BackgroundDispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // params holds the encoded liveness file plus biz type and uuid for validation.
                // cntParams holds only the images and is sent later, once validation returns a
                // livenessId.
                JSONObject params = new JsonBuilder().build();
                String livenessStringFile = SdkBase64.encode(livenessFile);
                JSONObject livenessInofObject = new JSONObject();
                LogicUtil.jsonPut(livenessInofObject, "livenessEncodeFile", livenessStringFile);
                LogicUtil.jsonPut(params, "livenessInfo", livenessInofObject);
                FaceController controller = (FaceController) ControllerRouter.getController("face");
                if (controller != null) {
                    LogicUtil.jsonPut(params, "faceDetectBizType", controller.getBizType());
                    LogicUtil.jsonPut(params, "uuid", controller.uuid);
                }

                JSONObject cntParams = new JsonBuilder().build();
                LogicUtil.jsonPut(cntParams, "livenessImgs", getLivenessImgs(imageFiles));
                submitLivenessInfo(params, cntParams);
            }
        });
    }

    /**
     * The retry dialog calls this again with the same two objects, so a resubmission sends
     * unchanged parameters. cntParams may already hold a livenessId from an earlier response, and
     * a new one replaces it.
     */
    protected void submitLivenessInfo(final JSONObject params, final JSONObject cntParams) {

        //请求人脸识别
        dataCollect("requestFaceDetect",null);

        HttpClient.startRequest("validate_liveness_info_v2.data", params, false, this, new NetCallback<FaceValidateResp>() {


            @Override
            public FaceValidateResp onBodyJson(String bodyJson) {
                try {
                    JSONObject bodyObject = new JSONObject(bodyJson);
                    String livenessId = bodyObject.optString("livenessId");
                    if (!TextUtils.isEmpty(livenessId)) {
                        JsonUtils.jsonPut(cntParams, "livenessId", livenessId);
                        uploadLivenessImage(cntParams);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return super.onBodyJson(bodyJson);
            }

            @Override
            public void success(FragmentActivity activity, FaceValidateResp data) {
                HashMap<String,String> map=new HashMap<>();
                map.put("result","success");
                dataCollect("faceDetectResult",map);

                // The success result is reported only while the activity exists and is not
                // finishing. The failure branch below uses the same guard.
                if (activity != null && !activity.isFinishing()) {
                    finishWithResult("000000", getResources().getString(R.string.epaysdk_face_succ));
                }
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                HashMap<String,String> map=new HashMap<>();
                map.put("result","fail");
                map.put("resultdesc",response.toString());
                dataCollect("faceDetectResult",map);

                if (activity != null && !activity.isFinishing()) {
                    // 090107, 090108 and 090109 offer to resubmit the same data. 090082 offers a
                    // new capture through rebegin. 090083 and 090084 show a notice with the known
                    // button, and any other code shows a notice with an OK button.
                    switch (response.retcode) {
                        case "090107":
                        case "090108":
                        case "090109":
                            mDialogHolder.showRetryDialog(response.retdesc, new Runnable() {
                                @Override
                                public void run() {
                                    Map<String,String> map=new HashMap<>();
                                    map.put("state","3");
                                    // State 3 marks a resubmission without a new capture, state 2
                                    // marks a new capture, and state 1 marks giving up.
                                    dataCollect("failPop","tryAgain",map);

                                    submitLivenessInfo(params, cntParams);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    Map<String,String> map=new HashMap<>();
                                    map.put("state","1");
                                    dataCollect("failPop","cancel",map);

                                    finishWithResult(response.retcode, response.retdesc);
                                }
                            });
                            break;

                        case "090082":
                            mDialogHolder.showRetryDialog(response.retdesc, new Runnable() {
                                @Override
                                public void run() {
                                    Map<String,String> map=new HashMap<>();
                                    map.put("state","2");
                                    dataCollect("failPop","tryAgain",map);
                                    
                                    rebegin();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    Map<String,String> map=new HashMap<>();
                                    map.put("state","1");
                                    dataCollect("failPop","cancel",map);

                                    finishWithResult(response.retcode, response.retdesc);
                                }
                            });
                            break;

                        case "090083":
                        case "090084":
                            showSingleButtonDialog(response.retcode, response.retdesc, getString(R.string.epaysdk_known));

                            break;

                        default:
                            showSingleButtonDialog(response.retcode, response.retdesc, getString(R.string.epaysdk_ok));
                            break;

                    }
                }
            }
        });
    }

    /**
     * 人脸图像上传
     */
    private void uploadLivenessImage(final JSONObject cntParams) {
        // No activity is passed and the success callback is empty, so the upload's outcome is
        // never read and does not change the validation result.
        HttpClient.startRequest("liveness_img_upload.data", cntParams, false, null, new NetCallback<Object>() {

            @Override
            public void success(FragmentActivity activity, Object data) {
            }
        });
    }

    /**
     * Overrides the base hook so each event carries isNewUser "3" and the bizType label. id
     * becomes the page and action the event name. A null map is replaced by a new one, and a given
     * map is changed in place.
     */
    @Override
    protected void dataCollect(String id,String action, Map<String, String> map) {
        if(map==null){
            map=new HashMap<>();
        }
        map.put("isNewUser","3");
        map.put("bizType","内嵌epaysdk");
        DATrackUtil.trackEvent(action,"faceDetect",id,map);
    }

    private void finishWithResult(String code, String desc) {
        finishFace(code, desc, null);
    }

    /**
     * super is not called, so results go only to FaceErrorHandler and not through the base's own
     * finishing steps.
     */
    @Override
    protected void finishFace(String requestCode, String resultMsg, String token) {
        FaceErrorHandler.reportError(FaceRecognizeStActivity.this, requestCode, resultMsg);
    }

    @Override
    public void failWithResultCode(ResultCode resultCode, String processId) {
        // The error code is the ordinal of the result code, and the description holds its name, so
        // both forms appear in the event.
        Watch.Builder builder = new SWBuilder();
        builder.action("EPayFaceError").errorCode(String.valueOf(resultCode.ordinal()))
                .errorDes("FaceRecognizeStActivity.failWithResultCode:" + resultCode.name());
        // The current motion step is attached only when the index falls inside the sequence array.
        // For a three-step sequence, index 2 adds that step's value, while -1 or 3 add nothing.
        if (mSequences != null && mCurrentMotionIndex < mSequences.length && mCurrentMotionIndex >= 0)
            builder.extra("STActionStep", String.valueOf(mSequences[mCurrentMotionIndex]));
        if (processId != null)
            builder.extra("STReqId", processId);

        // For an invalid license, the MD5 of the license file goes into the event and the file is
        // deleted if present. A null path is recorded as a marker string in place of the MD5.
        if (resultCode == ResultCode.STID_E_LICENSE_INVALID) {
            String md5 = null;
            if (LicenseUtil.livenessLicPath != null) {
                File licFile = new File(LicenseUtil.livenessLicPath);
                md5 = FileUtil.getMd5(licFile);
                if (licFile.exists())
                    licFile.delete();
            } else {
                md5 = "LicenseUtil.livenessLicPath_is_null";
            }
            builder.extra("STLicFileMd5", md5);
        }

        PacManHelper.eat(builder.build());

        super.failWithResultCode(resultCode, processId);
    }

    @Override
    public void failExit(String errorCode, String errorDes) {
        // Error code -200 goes to the base without an EPayFaceError event. Every other code is
        // reported first.
        if (!"-200".equals(errorCode)) {
            Watch.Builder builder = new SWBuilder();
            builder.action("EPayFaceError").errorCode(errorCode)
                    .errorDes("FaceRecognizeStActivity.failExit:" + errorDes);
            PacManHelper.eat(builder.build());
        }
        super.failExit(errorCode, errorDes);
    }
}
