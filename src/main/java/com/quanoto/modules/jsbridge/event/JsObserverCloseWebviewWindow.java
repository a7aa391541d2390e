/*
 * Closes the hosting web view, choosing the method by the callback's type. A WebViewHost that has
 * a web view client has its visibility set to false; otherwise a WebContainer is closed; either
 * way success is returned. Any other callback gets a failure result. JsObserverCloseNativeWindow
 * inherits this behaviour unchanged.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

import js.bridge.JsResponses;

import app.webcontainer.WebContainer;

import com.quanoto.modules.webview.WebViewHost;

/**
 * 关闭webview
 */
public class JsObserverCloseWebviewWindow implements JsObserver, NotProguard {
    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // WebViewHost is checked first. A host whose client is null falls through to the
        // WebContainer check.
        if (null != callback && callback instanceof WebViewHost
                && ((WebViewHost) callback).getIWebViewClient() != null) {
            ((WebViewHost) callback).getIWebViewClient().onVisibilityChanged(false);
            callback.onCallback(context, messageId, JsResponses.successResult());
            return;
        }
        if (null != callback && callback instanceof WebContainer) {
            ((WebContainer) callback).closeWebContainer();
            callback.onCallback(context, messageId, JsResponses.successResult());
            return;
        }
        // With a null callback the request ends silently.
        if (callback != null) {
            callback.onCallback(context, messageId, JsResponses.failResult("container not  support function"));
        }
    }

    /**
     * Subclasses that don't override this method report this same name.
     */
    @Override
    public String getJsMethod() {
        return "closeWebviewWindow";
    }
}
