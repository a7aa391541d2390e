/*
 * Handles "registerLifecycle" by registering a page lifecycle listener on the hosting
 * FragmentActivity. The listener forwards visibility changes to the page as "onPageVisible" and
 * "onPageInvisible" events through WebJsHandler. The JS call is answered at once with success or
 * failure, and the events arrive later; the payload is unused.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import lifecycle.PageLifecycleListener;

import lifecycle.PageLifecycleRegistry;

import app.jsbridge.WebJsHandler;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

/**
 * 注册页面生命周期监听
 */

public class RegisterPageLifecycleObserver implements JsObserver {

    /**
     * Read by the listener on each visibility change; when it is null the events are skipped
     * without error.
     */
    private WebJsHandler mJsApi;

    public RegisterPageLifecycleObserver(WebJsHandler jsApi) {
        mJsApi = jsApi;
    }

    @Override
    public String getJsMethod() {
        return "registerLifecycle";
    }

    @Override
    public void onEvent(Context context, int requestCode, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        registerPageLifecycle(context, requestCode, data, callback);
    }

    private void registerPageLifecycle(final Context context, int requestCode, JSONObject data, ContextJsonCallback callback) {
        // The registry takes a FragmentActivity, so any other context gets the fail result
        // "context is not FragmentActivity" and nothing is registered.
        if (context instanceof FragmentActivity) {
            // 页面生命周期
            PageLifecycleRegistry.register((FragmentActivity) context, new PageLifecycleListener() {
                @Override
                public void onPageVisible() {
                    if (mJsApi != null) {
                        // Both events carry an empty JSON object.
                        JSONObject object = new JSONObject();
                        mJsApi.dispatchEvent("onPageVisible", object);
                    }
                }

                @Override
                public void onPageInvisible() {
                    if (mJsApi != null) {
                        JSONObject object = new JSONObject();
                        mJsApi.dispatchEvent("onPageInvisible", object);
                    }
                }
            });
            // Success means the listener is in place, not that the page is visible.
            if (callback != null) {
                callback.onCallback(context, requestCode, JsResponses.successResult());
            }
        } else {
            if (callback != null) {
                callback.onCallback(context, requestCode, JsResponses.failResult("context is not FragmentActivity"));
            }
        }
    }
}
