/*
 * Replies to its JS call with the status bar height, whether the SDK is at least M, and a
 * titleExtraRatio of screen width over status bar height. getJsMethod returns null rather than a
 * method name.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.DensityUtils;
import app.util.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetImmersiveSupport implements JsObserver, NotProguard {

    @Override
    public String getJsMethod() {
        return null;
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        Map<String, Object> keyValueMap = new HashMap<>();
        // For example, a width of 1080 over a status bar height of 72 gives 15. When the height is
        // 0, DensityUtils.scaleInt(20) is used as the divisor, so the zero height is never divided
        // by.
        keyValueMap.put("titleExtraRatio", getStatusBarHeight(context) != 0 ?
                (DensityUtils.getScreenWidth() / getStatusBarHeight(context)) :
                (DensityUtils.getScreenWidth() / DensityUtils.scaleInt(20)));
        // "support" is true from API level 23 (M) onward.
        keyValueMap.put("support", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
        keyValueMap.put("statusbarHeight", getStatusBarHeight(context));
        callback.onCallback(context, callbackId, new JSONObject(keyValueMap));
    }

    /**
     * Called up to three times per event, and each call asks StatusBarUtils again.
     */
    private static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

}
