/*
 * Base for the phone-change presenters: each holds the screen it drives and sends its requests
 * through httpRequest, with that screen as the request's activity. It can also ask for an SMS code
 * for a given number. Subclasses supply validateParam and usually extractParam, and release drops
 * the screen reference when the screen is destroyed.
 */
package com.netease.epay.sdk.klvc.rephone.presenter;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.klvc.rephone.ui.AbsChangePhoneActivity;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public abstract class AbsPresenter<A extends AbsChangePhoneActivity> implements IVerificationPresenter {
    A activity;
    AbsPresenter(A activity) {
        this.activity = activity;
    }

    abstract boolean validateParam(String... params);


    public void sendSms(String phoneNo, NetCallback netCallback){
        JSONObject param = new JsonBuilder().build();
        LogicUtil.jsonPut(param, "sendType", "modifyProtectPhone");
        LogicUtil.jsonPut(param, "phoneNo", phoneNo);

        httpRequest("send_phone_auth_code.htm", param, netCallback);
    }


    void httpRequest(String url, JSONObject params, INetCallback netCallback) {
        HttpClient.startRequest(url, params, false, activity, netCallback, true);
    }

    /**
     * The default builds no body; subclasses that post requests override it.
     */
    JSONObject extractParam(String... param) {
        return null;
    }

    public void release(){
        activity = null;
    }


}
