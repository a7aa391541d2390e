/*
 * Sets the light or default status bar style on the calling Activity from a JS "style" value. A
 * missing style is checked first, then a context that is not an Activity. Each case answers a
 * failure message when a callback is present. A null callback is tolerated on every path.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.StatusBarUtils;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

public class JsObserverSetStatusBarStyle implements JsObserver {
    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public void onEvent(Context context, int key, JSONObject js, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        Activity activity;
        String style = js.getString("style");
        if (TextUtils.isEmpty(style)) {
            if (callback != null) {
                callback.onCallback(context, key, JsResponses.failResult("style params is null"));
                return;
            }
            return;
        }
        // The context itself must be an Activity; any other context ends in the "web container is
        // null" failure.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        if (activity == null) {
            if (callback != null) {
                callback.onCallback(context, key, JsResponses.failResult("web container is null"));
                return;
            }
            return;
        }
        // Matching ignores case. Any other non-empty style changes nothing but still answers
        // success.
        if ("white".equalsIgnoreCase(style)) {
            StatusBarUtils.resetStatusBarStyle(activity);
        } else if ("black".equalsIgnoreCase(style)) {
            StatusBarUtils.setLightStatusBar(activity);
        }
        if (callback != null) {
            callback.onCallback(context, key, JsResponses.successResult());
        }
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public String getJsMethod() {
        return "setStatusBarStyle";
    }
}
