/*
 * Transparent activity that runs the screen steps of the fingerprint flows and reports a code and
 * message back to the routed "finger" controller. launch packs state, action type and uuid into
 * intent extras, and onCreateSdkActivity reads them to pick a path. For type 4 it either verifies
 * the password at once or first asks the server for fingerprint permission; it enables fingerprint
 * pay when permitted and falls back to password verification otherwise. For type 1 it either shows
 * a prompt to enroll a fingerprint in system settings or verifies the password before handing off
 * to FingerprintVerifyDone. Outcomes handled here end in finishWithResult, which closes the
 * activity and sends a FingerprintEvent to FingerController.deal.
 */
package com.netease.epay.sdk.finger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.FingerprintStatus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;

import org.json.JSONObject;

public class FingerprintActivity extends SdkActivity {

    private String fingerUuid;

    /**
     * state becomes finger_flag. For type 4, a value of 0 or less means verify the password. For
     * type 1, exactly 0 means no fingerprint is enrolled.
     */
    public static void launch(Context context, int state, int actionType, String uuid) {
        Intent intent = new Intent(context, FingerprintActivity.class);
        intent.putExtra("finger_flag", state);
        intent.putExtra("finger_type", actionType);
        intent.putExtra("finger_uuid", uuid);

        context.startActivity(intent);
    }


    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        // Absent extras read as 0, so an intent without finger_type takes neither branch below.
        int status = getIntent().getIntExtra("finger_flag", 0);
        int type = getIntent().getIntExtra("finger_type", 0);
        fingerUuid = getIntent().getStringExtra("finger_uuid");
        if (type == 4) {
            // FingerController passes -1 here when the device is below API 23 or has no stored
            // token.
            if (status <= 0) {
                verifyPassword();
            } else {
                checkFingerprintPermission();
            }
        } else if (type == 1) {
            // Only exactly 0 shows the message; any other value, negatives included, goes on to
            // password verification.
            if (status == 0) {
                LogicUtil.showFragmentInActivity(OnlyMessageFragment.getInstance("-100",
                        "请在系统设置中完成指纹设置，以便在示例支付中使用指纹支付", messageCallback), this);
            } else {
                // Unlike verifyPassword, this request carries a null uuid and names
                // validate_pwd.htm under verify_url_choose.
                JSONObject json = ControllerJsonBuilder.getVerifyPwdJson(1, 1, null);
                LogicUtil.jsonPut(json, "verify_url_choose", "validate_pwd.htm");
                ControllerRouter.route("verifyPwd", this, json, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        // On success control passes to FingerprintVerifyDone, and this activity
                        // does not report a result itself; on failure the verifyPwd code and
                        // message are reported.
                        if (result.isSuccess) {
                            FingerprintVerifyDone.onVerified(FingerprintActivity.this);
                        } else {
                            finishWithResult(result.code, result.msg);
                        }
                    }
                });
            }
        }
    }

    private void checkFingerprintPermission() {
        // Sends an empty request body; success casts the parsed response to FingerprintStatus.
        HttpClient.startRequest("query_fingerprint.htm", new JsonBuilder().build(), false, this, new NetCallback() {

            @Override
            public void success(FragmentActivity activity, Object rt) {
                FingerprintStatus res = (FingerprintStatus) rt;
                onStatusLoaded(activity, res);
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse res) {
                // if failed, verify password
                verifyPassword();
            }

            public void onStatusLoaded(FragmentActivity activity, FingerprintStatus result) {
                // A null permission object counts as not permitted and leads to password
                // verification.
                if (result.fingerprintPermissionDto != null && result.fingerprintPermissionDto.isCanUseFingerprintPay) {
                    new FingerprintPayEnabler().enable(FingerprintActivity.this, fingerUuid);
                } else {
                    verifyPassword();
                }
            }
        });
    }

    private void verifyPassword() {
        JSONObject choose = ControllerJsonBuilder.getVerifyPwdJson(1, 3, fingerUuid);
        ControllerRouter.route("verifyPwd", FingerprintActivity.this, choose, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                // Success and failure alike end the flow with the verifyPwd code and message.
                finishWithResult(result.code, result.msg);
            }
        });
    }

    /**
     * Relays whatever code and message the enrollment prompt reports when it is dismissed.
     */
    private OnlyMessageFragment.IOnlyMessageCallback messageCallback = new OnlyMessageFragment.IOnlyMessageCallback() {
        @Override
        public void callback(String code, String msg) {
            finishWithResult(code, msg);
        }
    };

    private void finishWithResult(String code, String res) {
        // The activity finishes before the controller is told. If no "finger" controller is
        // registered any more, the result is dropped without notice.
        finish();
        FingerController controller = (FingerController) ControllerRouter.getController("finger");
        if (controller != null) controller.deal(new FingerprintEvent(code, res));

    }
}
