/*
 * Handles a bridge call that binds a gift card by its precard number. The JSON arguments are
 * re-read by Gson into Param; an empty number is answered with result false at once. In a web-view
 * activity a confirm dialog decides the result later; anywhere else the reply is an empty object
 * with no result field.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.annotation.NotProguard;
import account.ServiceRegistry;
import app.bridge.events.WebViewEngine;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.giftcard.ui.dialog.BindCardConfirmDialog;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;

public class JsObserverBindingGiftCardByPrecardNo implements NotProguard, JsObserver {

    @Override
    public void onEvent(final Context context, int callbackId, JSONObject jsonObject, final ContextJsonCallback callback)
            throws JSONException, NumberFormatException {
        final JSONObject obj = new JSONObject();
        Gson gson = new Gson();
        // Round-tripping through a JSON string lets Gson fill only precardNo; any other argument
        // fields are dropped.
        Param param = gson.fromJson(jsonObject.toJSONString(), Param.class);
        if (TextUtils.isEmpty(param.precardNo)) {
            obj.put("result", false);
            callback.onCallback(context, callbackId, obj);
            return;
        }
        // The BaseActivity cast on the next line runs only after this check passes.
        if (ServiceRegistry.getService(WebViewEngine.class).isWebViewActivity(context)) {
            BaseActivity activity = (BaseActivity) context;
            // The reply is deferred until the user answers the dialog; its response becomes
            // result, and the lambda returns null as its return value.
            BindCardConfirmDialog.create(activity, param.precardNo, response -> {
                obj.put("result", response);
                callback.onCallback(context, callbackId, obj);
                return null;
            }).show();
        } else {
            callback.onCallback(context, callbackId, obj);
        }
    }

    @Override
    public String getJsMethod() {
        return "useless";
    }

    public static class Param implements NotProguard {
        public String precardNo;
    }

}
