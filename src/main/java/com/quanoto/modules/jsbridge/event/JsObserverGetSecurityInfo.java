/*
 * Answers the page with security tokens: "umidToken" always, and "x-mini-wua" for the request's
 * "url" only when that URL is non-empty.
 */
package com.quanoto.modules.jsbridge.event;

import app.startup.SecurityHelper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetSecurityInfo implements JsObserver {
    @Override
    public void onEvent(Context context, int i, JSONObject jsonObject, ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
        String url = jsonObject.getString("url");
        final JSONObject params = new JSONObject();
        // The callback sits inside the try, so an exception from either token call goes only to
        // ErrorReporter.printIfDebug and the page receives no reply.
        try {
            params.put("umidToken", SecurityHelper.getUmidToken());
            if (!TextUtils.isEmpty(url)) {
                params.put("x-mini-wua", SecurityHelper.getWuaToken(url));
            }
            if (jsonCallback != null) {
                jsonCallback.onCallback(context, i, params);
            }
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "getSecurityInfo";
    }
}
