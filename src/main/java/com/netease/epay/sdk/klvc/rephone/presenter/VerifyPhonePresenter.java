/*
 * Submits the SMS code for the new number and completes the phone change. startOperation needs
 * three values in order: code, new phone and uuid. It maps them to the request fields, and on
 * success it shows a toast and passes a success event carrying the formatted new number to the
 * screen's deal, which reports it and closes the screen. A 090087 failure clears the screens
 * stacked over the choice screen.
 */
package com.netease.epay.sdk.klvc.rephone.presenter;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.rephone.ui.ChangePhoneActivity;
import com.netease.epay.sdk.klvc.rephone.ui.VerifyPhoneActivity;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class VerifyPhonePresenter extends AbsPresenter<VerifyPhoneActivity> {
    @Keep
    public VerifyPhonePresenter(VerifyPhoneActivity activity) {
        super(activity);
    }



    /**
     * @param params 0. code
     *               1. new phoneNumber
     *               2. uuid
     */
    @Override
    boolean validateParam(String... params) {
        // Any other count is dropped without a message.
        if (params == null || params.length != 3) {
            return false;
        }

        return true;
    }


    @Override
    JSONObject extractParam(String... param) {
        JSONObject object = new JsonBuilder().build();

        LogicUtil.jsonPut(object, "phoneAuthCode", param[0]);
        LogicUtil.jsonPut(object, "phoneNo", param[1]);
        // The uuid from the verification step goes back as checkUuid.
        LogicUtil.jsonPut(object, "checkUuid", param[2]);

        return object;
    }

    @Override
    public void startOperation(final String... param) {
        if (!validateParam(param)) {
            return;
        }

        httpRequest("modify_security_phone.htm", extractParam(param), new NetCallback<Object>(){

            @Override
            public void success(FragmentActivity activity, Object responseModel) {
                ToastUtil.show(VerifyPhonePresenter.this.activity, R.string.klpsdk_modify_success);
                // The event's obj is the formatted new number, not the raw input.
                VerifyPhonePresenter.this.activity.deal(successEvent(LogicUtil.formatPhoneNumber(param[1])));
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                // Default failure handling runs first; the pop below only adds to it.
                super.onUnhandledFail(activity, response);
                //if checkUuid invalid, then pop all activities above ChangePhoneActivity and reEnter the flow
                if (TextUtils.equals(response.retcode, "090087")){
                    FrameworkActivityManager.getInstance().popAndFinishAboveAndWithoutClass(ChangePhoneActivity.class);
                }
            }
        });
    }






    private BaseEvent successEvent(String newNumber) {
        // The success event uses code "000000" and leaves the description null.
        BaseEvent baseEvent = new BaseEvent("000000", null);
        baseEvent.obj = newNumber;
        return baseEvent;
    }
}
