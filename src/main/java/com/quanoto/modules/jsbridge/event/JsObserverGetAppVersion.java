/*
 * Answers the page with the app's version name from AppInfo2 under the key name. getJsMethod
 * returns null for this handler.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.startup.AppInfo2;

import net.melsatia.ContextJsonCallback;

/**
 * 客户端版本
 */
public class JsObserverGetAppVersion implements JsObserver {

    @Override
    public void onEvent(Context mContext, int callbackId, JSONObject jsonObject, ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
        JSONObject result = new JSONObject();
        result.put("name", AppInfo2.getVersionName());
        // The callbackId that came in is passed back with the answer.
        jsonCallback.onCallback(mContext, callbackId, result);
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
