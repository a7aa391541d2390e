package com.netease.epay.sdk.rephone.presenter;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.rephone.ui.BasePresenterActivity;

import org.json.JSONObject;

/**
 * Base of the phone-change presenters of the older SDK line: holds the screen it drives ("view")
 * until release() clears it, checks and builds a step's request, and sends it.
 */
public abstract class PaySchemaRedirect<A extends BasePresenterActivity> {

    A view;

    PaySchemaRedirect(A view) {
        this.view = view;
    }

    abstract boolean isValidArgs(String... args);

    /** The request body of the step's arguments; none by default. */
    JSONObject buildParams(String... args) {
        return null;
    }

    void request(String url, JSONObject params, INetCallback callback) {
        HttpClient.startRequest(url, params, false, view, callback, true);
    }

    /** Sends the code that proves the phone number to that number. */
    public void sendSmsCode(String phoneNo, NetCallback callback) {
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "sendType", "modifyProtectPhone");
        LogicUtil.jsonPut(params, "phoneNo", phoneNo);
        request("send_phone_auth_code.htm", params, callback);
    }

    /** A failure the presenter handles itself: the server's word as a toast. */
    void handleFailure(NewBaseResponse response) {
        if (view != null && response != null) {
            ToastUtil.show(view, response.retdesc);
        }
    }

    /** Called when the screen is destroyed, so that a late answer finds no screen. */
    public void release() {
        view = null;
    }
}
