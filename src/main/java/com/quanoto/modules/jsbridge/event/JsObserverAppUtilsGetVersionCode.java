/*
 * Replies to js with the app's version code as the integer "versionCode".
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.startup.AppInfo2;

import net.melsatia.ContextJsonCallback;

/**
 * app 获取当前版本号
 */
public class JsObserverAppUtilsGetVersionCode implements JsObserver {

    @Override
    public void onEvent(Context context, int msgId, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("versionCode", AppInfo2.getVersionCodeInt());
        jsCallback.onCallback(context, msgId, jsonObject);
    }

    @Override
    public String getJsMethod() {
        // Unlike the other observers here, each of which returns a fixed method name, this one
        // returns null.
        return null;
    }
}
