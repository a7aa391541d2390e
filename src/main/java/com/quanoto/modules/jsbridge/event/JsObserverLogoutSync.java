/*
 * Calls loginWithToken on the AccountService taken from ServiceRegistry and replies to the page
 * with an empty JSON object once that succeeds; params are ignored.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.AccountService;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class JsObserverLogoutSync implements JsObserver {

    @Override
    public String getJsMethod() {
        return null;
    }

    @Override
    public void onEvent(final Context context, final int messageId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Only a success callback is passed, so the page hears back only on success, and the reply
        // is a bare signal with no data.
        ServiceRegistry.getService(AccountService.class).loginWithToken(new AccountService.SuccessCallback() {
            @Override
            public void onSuccess() {
                callback.onCallback(context, messageId, new JSONObject());
            }
        }, "JsObserverLogoutSync");
    }
}
