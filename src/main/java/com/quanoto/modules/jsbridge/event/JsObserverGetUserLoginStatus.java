/*
 * Reports to the page whether the account service has a logged-in user, as {"isLogin": boolean},
 * answering directly on the calling thread.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.AccountService;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetUserLoginStatus implements JsObserver {
    @Override
    public void onEvent(Context context, int id, JSONObject jsObject, final ContextJsonCallback callback) throws JSONException, NumberFormatException  {
        boolean islogin = ServiceRegistry.getService(AccountService.class).isLogin();
        JSONObject params = new JSONObject();
        params.put("isLogin", islogin);
        // The callback is used without a null check, so callers must supply one.
        callback.onCallback(context, id, params);
    }

    @Override
    public String getJsMethod() {
        return "getUserLoginStatus";
    }
}
