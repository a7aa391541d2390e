/*
 * Submits a new phone number for the security-phone change. submitPhone takes the number and a
 * token. It asks the server whether the modifyProtectPhone business may go ahead for that number,
 * then has an SMS code sent to it. Only after both calls succeed does it open the verification
 * screen with the same two values.
 */
package com.netease.epay.sdk.rephone.presenter;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.rephone.ui.BindNewPhoneActivity;
import com.netease.epay.sdk.rephone.ui.VerifyPhoneActivity;

import org.json.JSONObject;

public class BindNewPhonePresenter extends PaySchemaRedirect<BindNewPhoneActivity> {

    @Keep
    public BindNewPhonePresenter(BindNewPhoneActivity activity) {
        super(activity);
    }

    @Override
    boolean isValidArgs(String... args) {
        // Exactly two arguments are accepted: the phone number at index 0 and the token at index
        // 1. Any other count makes submitPhone do nothing.
        return args != null && args.length == 2;
    }

    @Override
    JSONObject buildParams(String... args) {
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "phoneNo", args[0]);
        // args[1] is not sent in this request; it is only carried on to the verification screen.
        LogicUtil.jsonPut(params, "businessType", "modifyProtectPhone");
        return params;
    }

    public void submitPhone(final String... args) {
        if (isValidArgs(args)) {
            request("validate_allow_operate_business.htm", buildParams(args), new NetCallback<Object>() {
                @Override
                public void success(FragmentActivity activity, Object result) {
                    sendSmsCode(args[0], new NetCallback() {
                        @Override
                        public void success(FragmentActivity activity, Object result) {
                            VerifyPhoneActivity.launch(view, args[0], args[1]);
                        }
                    });

                }
            });

        }

    }

}
