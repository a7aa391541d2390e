/*
 * Shows the H5 "message" string as a toast and answers with a success result. When the message is
 * missing or empty it answers with a failure result carrying "message is null". With a null
 * callback only the toast happens.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.StringHelper;
import app.util.ToastUtils;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

/**
 * 展示 H5 传入的 toast 文案
 */
public class JsObserverToast implements JsObserver, NotProguard {
    @Override
    public void onEvent(Context context, int msgId,
                        JSONObject jsonObject,
                        ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Fastjson's getString returns null for an absent key, and the emptiness check treats that
        // the same as an empty string.
        String message = jsonObject.getString("message");
        if (StringHelper.isNotEmpty(message)) {
            ToastUtils.showTextToast(message);
            //成功返回
            if(callback != null) {
                callback.onCallback(context, msgId, JsResponses.successResult());
            }
        } else {
            //失败返回
            if (callback != null) {
                callback.onCallback(context, msgId, JsResponses.failResult("message is null"));
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "toast";
    }
}
