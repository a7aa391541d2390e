/*
 * Opens the system notification settings for JS and replies with an empty JSONObject on every
 * path, including failure.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.notify.NotificationHelper;

import net.melsatia.ContextJsonCallback;

/**
 *  通知总开关设置
 */
public class JsObserverNavToNotificationSettingPage implements JsObserver {

    @Override
    public void onEvent(Context context, int requestId, JSONObject requestParam, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            // With a null requestParam the settings are not opened, but the empty reply is still
            // sent.
            if(requestParam != null){
                NotificationHelper.openNotificationSettings(context);
            }

            callback.onCallback(context, requestId, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            // The same empty reply as success, so the JS side cannot tell a failure apart.
            callback.onCallback(context, requestId, new JSONObject());
        }
    }

    @Override
    public String getJsMethod() {
        return "navToNotificationSettingPage";
    }
}
