/*
 * Answers the js "appLogOut" call by calling the account service's loginWithToken with an
 * AppLogOutListener. The result object starts empty. The js reply is sent only after that
 * listener's onSuccess sets result true and schedules the callback one second later; nothing in
 * this class replies on another path.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.AccountService;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class JsObserverAppLogOut implements JsObserver, NotProguard {

    @Override
    public void onEvent(final Context context, final int msgId, JSONObject data, final ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        final JSONObject result = new JSONObject();
        ServiceRegistry.getService(AccountService.class).loginWithToken(new AppLogOutListener(this, result, jsCallback, context, msgId), "JsObserverAppLogOut");
    }

    @Override
    public String getJsMethod() {
        return "appLogOut";
    }
}
