/*
 * Replies to the page with the values it needs for an immersive title bar: a width-to-status-bar
 * ratio, whether the OS level supports it, and the status bar height. The private helper reads the
 * height from the platform's status_bar_height dimension, and onEvent calls it twice. The result
 * goes back as one JSON object under the given resultId.
 */
package com.quanoto.modules.jsbridge.directcall;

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

/**
 * 获取沉浸式样支持标准
 */
public class JsObserverGetImmersiveSupportDC implements JsObserver, NotProguard {
    @Override
    public String getJsMethod() { return null; }

    @Override
    public void onEvent(Context context, int resultId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        Map<String, Object> map = new HashMap<>();
        // The ratio uses integer division, so the fraction is dropped: a 1080 px wide screen with
        // a 72 px status bar gives 15, and with a 75 px bar gives 14.
        if (getStatusBarHeight(context) != 0) {
            map.put("titleExtraRatio", DensityUtils.getScreenWidth() / StatusBarUtils.getStatusBarHeight(context));
        } else {
            // When the platform height reads as 0, the width is divided by
            // DensityUtils.scaleInt(20) instead.
            map.put("titleExtraRatio", DensityUtils.getScreenWidth() / DensityUtils.scaleInt(20));
        }
        // True from API 23 (Android 6.0) upward.
        map.put("support", android.os.Build.VERSION.SDK_INT >= 23);
        map.put("statusbarHeight", getStatusBarHeight(context));
        if (callback != null) {
            callback.onCallback(context, resultId, new JSONObject(map));
        }
    }

    /**
     * Looks up the system's status_bar_height dimension by name and returns its size in pixels.
     */
    private int getStatusBarHeight(Context context) {
        int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(statusBarHeightId);
    }
}
