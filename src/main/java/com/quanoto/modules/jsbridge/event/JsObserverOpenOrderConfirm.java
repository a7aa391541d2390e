/*
 * Forwards the page's order-confirm request to the JsBridgeHandler given at construction, passing
 * it the message id, params and callback unchanged.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import bridge.JsBridgeHandler;

import net.melsatia.ContextJsonCallback;

public class JsObserverOpenOrderConfirm implements JsObserver {
    private JsBridgeHandler mWebPayManager;

    public JsObserverOpenOrderConfirm(JsBridgeHandler mWebPayManager) {
        this.mWebPayManager = mWebPayManager;
    }

    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // With a null handler the call is dropped and the page gets no answer; the context is
        // never forwarded.
        if (mWebPayManager != null) {
            mWebPayManager.request(messageId, params, callback);
        }
    }

    @Override
    public String getJsMethod() {
        return "openOrderConfirm";
    }
}
