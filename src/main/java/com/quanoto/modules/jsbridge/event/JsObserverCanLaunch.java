/*
 * Opens the "url" parameter with an ACTION_VIEW intent. It replies {"succeed":true} once
 * startActivity returns, or false if any exception is thrown along the way.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

/**
 * H5根据url调起外部应用
 */
public class JsObserverCanLaunch implements JsObserver {
    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        String url;
        JSONObject jsonObject = new JSONObject();

        try {
            // A missing url makes Uri.parse throw, and having no app that can handle the URI makes
            // startActivity throw. Both land in the catch and report false.
            url = params.getString("url");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            context.startActivity(intent);
            jsonObject.put("succeed", true);
            // Success only means that the activity start did not throw, not that the target app
            // handled the link.
            callback.onCallback(context, messageId, jsonObject);
        } catch (Exception e) {
            jsonObject.put("succeed", false);
            callback.onCallback(context, messageId, jsonObject);
        }
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
