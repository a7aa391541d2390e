/*
 * Answers the H5 getLoginStatus call with a single boolean, loginStatus, taken from the registered
 * AccountService.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

/**
 * 获取登录信息
 */
public class GetLoginStatusObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "getLoginStatus";
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback)
            throws JSONException, NumberFormatException {
        JSONObject resultParams = new JSONObject();
        // The service is looked up from ServiceRegistry on each call, so the value reflects the
        // login state at the moment of the request.
        resultParams.put("loginStatus", ServiceRegistry.getService(AccountService.class).isLogin());
        // With a null callback the status is computed but not delivered.
        if (callback != null) {
            callback.onCallback(context, callbackId, resultParams);
        }
    }
}
