package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.service.LoginService;
import com.quanoto.base.service.ServiceManager;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.jsbridge.listener.JsCallback;

/**
 * 获取登录信息
 */
public class GetLoginStatusObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "getLoginStatus";
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final JsCallback callback)
            throws JSONException, NumberFormatException {
        JSONObject resultParams = new JSONObject();
        resultParams.put("loginStatus", ServiceManager.getService(LoginService.class).isLogin());
        if (callback != null) {
            callback.onCallback(context, callbackId, resultParams);
        }
    }
}
