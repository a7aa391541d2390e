/*
 * Checks that a newly entered number may be bound, sends it an SMS code, then opens the code-entry
 * screen. The order is fixed: the allow-check request runs first, sendSms runs from its success
 * callback, and the screen starts from the SMS callback, with phone and uuid passed along.
 */
package com.netease.epay.sdk.klvc.rephone.presenter;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.klvc.rephone.ui.BindNewPhoneActivity;
import com.netease.epay.sdk.klvc.rephone.ui.VerifyPhoneActivity;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class BindNewPhonePresenter extends AbsPresenter<BindNewPhoneActivity> {
    @Keep
    public BindNewPhonePresenter(BindNewPhoneActivity activity) {
        super(activity);
    }

    /**
     * @param params 0. phone number
     *               1. uuid
     */
    @Override
    boolean validateParam(String... params) {
        // The caller passes exactly two values, phone then uuid; any other count makes
        // startOperation return silently.
        if (params == null || params.length != 2) {
            return false;
        }

        return true;
    }



    @Override
    JSONObject extractParam(String... param) {
        JSONObject object = new JsonBuilder().build();


        // Only the phone goes into the check; the uuid is held back for the next screen.
        LogicUtil.jsonPut(object, "phoneNo", param[0]);
        LogicUtil.jsonPut(object, "businessType", "modifyProtectPhone");

        return object;
    }




    @Override
    public void startOperation(final String... data) {
        if (!validateParam(data)) {
            return;
        }

        httpRequest("validate_allow_operate_business.htm", extractParam(data), new NetCallback<Object>() {

            @Override
            public void success(FragmentActivity activity, Object responseModel) {
                //continue , on phone number valid
                //send sms request and go 2 verify phone page

                sendSms(data[0], new NetCallback() {
                    @Override
                    public void success(FragmentActivity activity, Object responseModel) {
                        // Uses the presenter's own screen field, not the callback's activity
                        // parameter, together with the phone and uuid from the caller.
                        VerifyPhoneActivity.start(BindNewPhonePresenter.this.activity, data[0], data[1]);

                    }
                });
            }
        });
    }
}
