/*
 * Runs the verification the user picked on the method screen and opens the new-number screen when
 * it succeeds. dispatchVerify maps a combined checkType string to one of two paths: a password
 * check followed by an SMS check, or a face check. Each dispatch generates a fresh bizToken that
 * every step receives. The shared resultCallback then hands that same token to the new-number
 * screen.
 */
package com.netease.epay.sdk.rephone.presenter;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.rephone.StringUtils;
import com.netease.epay.sdk.rephone.ui.BindNewPhoneActivity;
import com.netease.epay.sdk.rephone.ui.ChangePhoneActivity;

public class ChooseChangePhonePresenter extends PaySchemaRedirect<ChangePhoneActivity> {

    /**
     * Overwritten on every dispatch, so the token passed on is always the one from the latest
     * selection.
     */
    private String bizToken;

    private ControllerCallback resultCallback = new ControllerCallback() {
        @Override
        public void dealResult(ControllerResult controllerResult) {
            if (controllerResult != null && controllerResult.isSuccess) {
                BindNewPhoneActivity.start(view, bizToken);
            }
        }
    };

    @Keep
    public ChooseChangePhonePresenter(ChangePhoneActivity activity) {
        super(activity);
    }

    @Override
    boolean isValidArgs(String... args) {
        return args != null && args.length == 1;
    }

    /**
     * 根据checkType参数组判定要进行的验证类型，因为checkType参数组可能有多个，所以此处sdk内部做一下分发
     */
    public void dispatchVerify(final String... args) {
        if (isValidArgs(args)) {
            final String checkTypes = args[0];
            // Generated from the top bus session id. The verification steps and the later phone
            // binding all use this one token.
            bizToken = StringUtils.generateUuid(ControllerRouter.getTopBus().sessionId);
            // An unknown check type falls through with no action, although a new token has already
            // been generated.
            if (TextUtils.equals(checkTypes, "SHORT_PAY_PASSWORD&MOBILE_SMS")) {
                // 1 is used for the short pay-password type and 2 for the full pay-password type
                // when building the verifyPwd parameters.
                verifyPassword(1);
            } else if (TextUtils.equals(checkTypes, "PAY_PASSWORD&MOBILE_SMS")) {
                verifyPassword(2);
            } else if (TextUtils.equals(checkTypes, "FACE_RECOGNITION")) {
                verifyFace();
            }
        }
    }

    private void verifyPassword(int payType) {
        ControllerRouter.route("verifyPwd", view, ControllerJsonBuilder.getVerifyPwdJson(payType, 3, bizToken, null), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {
                // The SMS step starts only after the password step succeeds; a failed password
                // check ends the chain with nothing opened.
                if (controllerResult.isSuccess) {
                    ControllerRouter.route("verifySms", view, ControllerJsonBuilder.getSMSJson(bizToken, null, false), resultCallback);
                }
            }
        });
    }

    private void verifyFace() {
        ControllerRouter.route("face", view, ControllerJsonBuilder.getFaceJson("verify_noAudit", bizToken), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {
                // Only a successful face check reaches resultCallback; a failure opens nothing.
                if (controllerResult.isSuccess)
                    resultCallback.dealResult(controllerResult);
            }
        });

    }

}
