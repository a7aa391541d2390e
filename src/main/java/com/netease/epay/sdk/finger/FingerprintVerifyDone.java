package com.netease.epay.sdk.finger;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.util.fingerprint.FingerPrintHelper;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * Setting up fingerprint pay after the password was verified: a new key is made and the finger
 * read through FingerPrintHelper, then the server is asked to open fingerprint pay
 * ("open_fingerprint_pay.htm") with the signature. Each end closes the screen and reports to the
 * "finger" controller; a device that can't read a finger is told so.
 */
public class FingerprintVerifyDone {

    public static void onVerified(final FragmentActivity activity) {
        final FingerPrintHelper helper = new FingerPrintHelper(activity.getApplicationContext());
        helper.setCallback(new FingerPrintHelper.SimpleAuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(String signature) {
                JSONObject params = new JsonBuilder().build();
                LogicUtil.jsonPut(params, "signature", signature);
                HttpClient.startRequest("open_fingerprint_pay.htm", params, false, activity, new NetCallback<Object>() {
                    @Override
                    public void success(FragmentActivity activity, Object rt) {
                        end(activity, new FingerprintEvent("000000", null));
                    }

                    @Override
                    public boolean parseFailureBySelf(NewBaseResponse response) {
                        end(activity, new FingerprintEvent(response.retcode, response.retdesc));
                        return true;
                    }
                });
            }

            @Override
            public void onAuthenticationFail(boolean throwToPassword) {
                if (throwToPassword) {
                    end(activity, new FingerprintEvent(ErrorCode.CUSTOM_CODE.USER_ABORT.getCode(),
                            ErrorCode.CUSTOM_CODE.USER_ABORT.getMsg()));
                }
            }
        });
        helper.generateToken();
        if (!helper.authenticate()) {
            ToastUtil.show(activity, "当前设备无法使用指纹");
            end(activity, new FingerprintEvent(ErrorCode.CUSTOM_CODE.SDK_ERROR.getCode(), "当前设备无法使用指纹"));
        }
    }

    private static void end(FragmentActivity activity, FingerprintEvent event) {
        activity.finish();
        event.sendToController();
    }
}
