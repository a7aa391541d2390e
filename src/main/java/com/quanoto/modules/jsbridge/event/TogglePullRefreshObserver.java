/*
 * Turns pull-to-refresh on or off for the view given at construction, following the page's
 * "enabled" flag. It reports success, or a failure when no view was supplied.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

public class TogglePullRefreshObserver implements JsObserver {
    /**
     * May be null; onEvent then answers with a failure instead of throwing.
     */
    private PullToRefreshBase mPullToRefreshWebView;

    public TogglePullRefreshObserver(PullToRefreshBase pullToRefreshWebView) {
        mPullToRefreshWebView = pullToRefreshWebView;
    }

    @Override
    public String getJsMethod() {
        return "togglePullRefresh";
    }

    @Override
    public void onEvent(final Context context, final int requestId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        if (mPullToRefreshWebView != null) {
            // getBooleanValue gives false for a missing key, so a call without "enabled" turns
            // pull-to-refresh off.
            mPullToRefreshWebView.setPullToRefreshEnabled(data.getBooleanValue("enabled"));
            if (callback != null) {
                callback.onCallback(context, requestId, JsResponses.successResult());
            }
        } else if (callback != null) {
            callback.onCallback(context, requestId, JsResponses.failResult("refreshWebView  is null"));
        }
    }
}
