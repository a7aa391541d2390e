/*
 * Runs two requests in turn from a transparent screen to choose and open the face-capture start
 * screen. requestMainConfig fetches the face-detection configuration, copies the channel and
 * liveness settings into fields, and on success calls requestIdentityInfo. That method reads the
 * real-name record and opens either the ST or the GZT start screen with a masked name and those
 * settings. A failure in either step shows a message fragment whose callback finishes this
 * activity and forwards the event to the face controller.
 */
package com.netease.epay.sdk.face.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.IdentityData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.model.FaceMain;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class FaceTransparentActivity extends SdkActivity {
    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        requestMainConfig();
    }

    private void requestMainConfig() {
        JSONObject params = new JsonBuilder().build();
        FaceController faceController = (FaceController) ControllerRouter.getController("face");
        if (faceController != null) {
            LogicUtil.jsonPut(params, "faceDetectBizType", faceController.getBizType());
        }
        //请求人脸识别主config
        HttpClient.startRequest("faceDetect_main_config.data", params, false, this, new NetCallback<FaceMain>() {

            @Override
            public void success(FragmentActivity activity, FaceMain data) {
                // The server flag is inverted: a user who does not need to set a short password is
                // taken to have one already.
                BaseData.hasShortPwd = !data.isNeedSetShortPwd;
                // requestIdentityInfo reads these fields, which is why they are filled before that
                // request starts.
                suggestChannel = data.suggestChannel;
                livenessSeq = data.livenessSeq;
                livenessLevel = data.livenessLevel;
                hackThreshold = data.hackThreshold;
                detectTimeout = data.detectTimeout;
                requestIdentityInfo();
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                LogicUtil.showFragmentInActivity(OnlyMessageFragment.getInstance(response.retcode,
                        response.retdesc, new OnlyMessageFragment.IOnlyMessageCallback() {
                            @Override
                            public void callback(String events, String response) {
                                finish();
                                FaceController faceController = (FaceController) ControllerRouter.getController("face");
                                if (faceController != null) {
                                    faceController.deal(new BaseEvent(events, response, null));
                                }
                            }
                        })
                        , FaceTransparentActivity.this);
            }

        }, !AppUtils.isEpayApp(this));

    }

    private void requestIdentityInfo() {
        HttpClient.startRequest("get_identity_info.htm", new JsonBuilder().build(), false, this, new NetCallback<IdentityData>() {
            @Override
            public void success(FragmentActivity activity, IdentityData data) {
                // A missing identity record or an empty name becomes a local -101 failure, which
                // shows the same message fragment as a server failure.
                if (null != data.identityInfo && !TextUtils.isEmpty(data.identityInfo.trueName)) {
                    Bundle bundle = new Bundle();
                    // Only the first character is masked. A three-character name keeps its last
                    // two characters after a "*", and a one-character name becomes just "*".
                    String name = data.identityInfo.trueName.length() > 1 ? ("*" + data.identityInfo.trueName.substring(1)) : "*";
                    bundle.putString("maskName", name);
                    bundle.putString("extra_sequences", livenessSeq);
                    // Only the channel "ST" picks the ST start screen and adds the difficulty,
                    // timeout and threshold extras. Any other value, including null, goes to the
                    // GZT screen with only the name and the sequence.
                    Class activityClazz = "ST".equals(suggestChannel) ? FaceBeginStActivity.class : FaceBeginGZTActivity.class;
                    if ("ST".equals(suggestChannel)) {
                        bundle.putString("extra_difficulty", livenessLevel);
                        bundle.putString("extra_detectTimeout", detectTimeout);
                        bundle.putString("extra_hackThreshold", hackThreshold);
                    }
                    JumpUtil.go2Activity(FaceTransparentActivity.this, activityClazz, bundle);
                    // This screen finishes right after starting the next one, so it does not stay
                    // in the task behind it.
                    finish();
                } else {
                    parseFailureBySelf(new NewBaseResponse<>("-101", "系统未检测到您的实名信息，请先实名"));
                }

            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                LogicUtil.showFragmentInActivity(OnlyMessageFragment.getInstance(response.retcode,
                        response.retdesc, new OnlyMessageFragment.IOnlyMessageCallback() {
                            @Override
                            public void callback(String events, String response) {
                                finish();
                                FaceController faceController = (FaceController) ControllerRouter.getController("face");
                                if (faceController != null) {
                                    faceController.deal(new BaseEvent(events, response, null));
                                }
                            }
                        })
                        , FaceTransparentActivity.this);
                // Returning true marks the failure as handled here.
                return true;
            }

        });
    }

    /**
     * These fields are filled from the main config response and used only to hand settings to the
     * next screen. They stay null until that response succeeds.
     */
    private String suggestChannel, livenessSeq, livenessLevel, detectTimeout, hackThreshold;
}
