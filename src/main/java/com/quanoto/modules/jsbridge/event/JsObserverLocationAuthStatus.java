/*
 * Replies synchronously with enable set to 1 when PermissionUtils.hasLocationPermission() is true
 * and 0 otherwise, so the page gets a number, not a boolean.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.PermissionUtils;

import net.melsatia.ContextJsonCallback;

public class JsObserverLocationAuthStatus implements JsObserver {
    @Override
    public void onEvent(Context context, int messageId, JSONObject object, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // With a null callback nothing is computed or sent, so the permission check is skipped
        // too.
        if (null != callback) {
            JSONObject result = new JSONObject();
            result.put("enable", PermissionUtils.hasLocationPermission() ? 1 : 0);
            callback.onCallback(context, messageId, result);
        }
    }

    @Override
    public String getJsMethod() {
        return "locationAuthStatus";
    }
}
