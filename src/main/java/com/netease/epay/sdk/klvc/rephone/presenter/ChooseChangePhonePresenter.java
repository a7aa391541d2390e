/*
 * Carries out the verification the user picked on the choice screen, then opens the new-number
 * screen. startOperation maps the chosen check type to a route. Password types go to the password
 * controller and, on success, to the SMS controller for the current phone; face goes to the face
 * controller. Both paths end in finalControllerCallback, and all of them share the uuid field made
 * for this attempt, which later screens send back to the server.
 */
package com.netease.epay.sdk.klvc.rephone.presenter;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.rephone.ModifyPhoneController;
import com.netease.epay.sdk.klvc.rephone.StringUtils;
import com.netease.epay.sdk.klvc.rephone.ui.BindNewPhoneActivity;
import com.netease.epay.sdk.klvc.rephone.ui.ChangePhoneActivity;

import org.json.JSONObject;

public class ChooseChangePhonePresenter extends AbsPresenter<ChangePhoneActivity> {

    /**
     * Set by each startOperation and read only when callbacks fire, so a newer call replaces the
     * value that earlier pending callbacks will use.
     */
    private String uuid;

    @Keep
    public ChooseChangePhonePresenter(ChangePhoneActivity activity) {
        super(activity);
    }

    @Override
    boolean validateParam(String... params) {
        return params != null && params.length == 1;
    }



    @Override
    public void startOperation(String... params) {
        if (!validateParam(params)){
            return;
        }


        String checkType = params[0];

        // Made before the type check, so an unknown type still replaces the uuid but starts no
        // route.
        uuid = StringUtils.generateUuid(ControllerRouter.getTopBus().sessionId);
        if (TextUtils.equals(checkType, "SHORT_PAY_PASSWORD&MOBILE_SMS")){
            route2PasswordValidate(1);
        } else if (TextUtils.equals(checkType, "PAY_PASSWORD&MOBILE_SMS")){
            route2PasswordValidate(2);
        } else if (TextUtils.equals(checkType, "FACE_RECOGNITION")){
            route2FaceValidate();
        }
    }

    /**
     * payPassType is 1 for the short password and 2 for the full one, as chosen in startOperation;
     * the same uuid goes into the password check.
     */
    private void route2PasswordValidate(final int payPassType){
        ControllerRouter.route("verifyPwd", activity, ControllerJsonBuilder.getVerifyPwdJsonQuanoto(payPassType, true, uuid, null, "security_validate.htm"), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess) {
                    //right pwd
                    JSONObject jsonObject = new JSONObject();
                    LogicUtil.jsonPut(jsonObject, "uuid", uuid);

                    // The SMS step targets the phone held by the modify-phone controller; with no
                    // controller registered it gets a null number.
                    ModifyPhoneController modifyPhoneController = (ModifyPhoneController) ControllerRouter.getController("modifyPhone");
                    String verifyPhone = modifyPhoneController != null ? modifyPhoneController.userPhone() : null;
                    LogicUtil.jsonPut(jsonObject, "verifyPhone", verifyPhone);

                    ControllerRouter.route("verifySms", activity, jsonObject, finalControllerCallback);
                }
            }
        });
    }

    private void route2FaceValidate() {
        ControllerRouter.route("face", activity, ControllerJsonBuilder.getFaceJson("verify_noAudit", uuid), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess) {
                    // A face success goes straight to the final step, with no SMS step.
                    finalControllerCallback.dealResult(result);
                }
            }
        });
    }


    private ControllerCallback finalControllerCallback = new ControllerCallback() {
        @Override
        public void dealResult(ControllerResult result) {
            // Failed or null results start nothing.
            if (result != null && result.isSuccess) {
                BindNewPhoneActivity.start(activity, uuid);
            }
        }
    };
}
