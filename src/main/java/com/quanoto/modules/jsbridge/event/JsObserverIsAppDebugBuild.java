/*
 * Replies at once with {"debug": AppConfig.DEBUG}; params are ignored and nothing is asynchronous.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

import config.AppConfig;

public class JsObserverIsAppDebugBuild implements JsObserver {
    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        JSONObject result = new JSONObject();
        result.put("debug", AppConfig.DEBUG);
        callback.onCallback(context, messageId, result);
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
