/*
 * Tells the hosting container that the page's JS bridge is ready, using the callback object itself
 * as the container. A WebViewHost with a client gets onPageRefresh. Otherwise a WebContainer with
 * a lifecycle delegate gets onJsBridgeReady. The first match replies success. Any other callback
 * gets a failure result.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.webview.WebViewHost;

import app.webcontainer.WebContainer;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

/**
 *  h5 jsbridge注入完成后的回调，通知容器
 */
public class JsObserverNativeReadyCallback implements JsObserver, NotProguard {

    @Override
    public void onEvent(Context context, int requestId, JSONObject requestParam, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Checked first, so an object that is both types only gets onPageRefresh.
        if (callback instanceof WebViewHost) {
            if(((WebViewHost) callback).getIWebViewClient() != null){
                ((WebViewHost) callback).getIWebViewClient().onPageRefresh();
                callback.onCallback(context, requestId, JsResponses.successResult());
                return;
            }
        }
        if (callback instanceof WebContainer) {
            if(((WebContainer) callback).getWebViewLoadingLifeCycleDelegate() != null){
                ((WebContainer) callback).getWebViewLoadingLifeCycleDelegate().onJsBridgeReady();
                callback.onCallback(context, requestId, JsResponses.successResult());
                return;
            }
        }
        // A null callback fails both instanceof checks and gets no reply.
        if (callback != null) {
            callback.onCallback(context, requestId, JsResponses.failResult("container not  support function"));
        }
    }

    @Override
    public String getJsMethod() {
        return "nativeReadyCallback";
    }
}
