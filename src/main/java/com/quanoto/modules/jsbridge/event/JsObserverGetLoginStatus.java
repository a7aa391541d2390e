/*
 * Answers getLoginStatus with {"loginStatus": boolean}, which it reads from the AccountService
 * obtained from ServiceRegistry.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import net.melsatia.ContextJsonCallback;

public class JsObserverGetLoginStatus implements JsObserver {
    static {
        ReportUtil.addClassCallTime(655990431);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int requestFlag, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        JSONObject result = new JSONObject();
        // The account lookup runs before the callback check, so it happens even when no reply will
        // be sent.
        result.put("loginStatus", ServiceRegistry.getService(AccountService.class).isLogin());
        // A null jsCallback skips the reply instead of throwing.
        if (jsCallback != null) {
            jsCallback.onCallback(context, requestFlag, result);
        }
    }

    @Override
    public String getJsMethod() {
        return "getLoginStatus";
    }

}
