/*
 * Answers the page's getStatusBarHeight call with the status bar height and the title's extra
 * height. The height comes from the platform's status_bar_height dimension, read by the private
 * helper, and the extra height from StatusBarHelper; both go back in one JSON object under the
 * given resultId.
 */
package com.quanoto.modules.jsbridge.directcall;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.StatusBarHelper;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetStatusBarHeightObserverDC implements JsObserver {
    @Override
    public String getJsMethod() {
        return "getStatusBarHeight";
    }

    @Override
    public void onEvent(Context context, int resultId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        int height = getStatusBarHeight(context);
        int extraHeight = StatusBarHelper.getExtraHeight();
        JSONObject object = new JSONObject();
        object.put("height", height);
        object.put("titleExtraHeight", extraHeight);
        // The callback is called without a null check.
        callback.onCallback(context, resultId, object);
    }

    /**
     * Resolves the platform's status_bar_height dimension by name and returns its size in pixels.
     */
    private int getStatusBarHeight(Context context) {
        int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(statusBarHeightId);
    }
}
