/*
 * Forwards the JS bridge call openOrderConfirm, with its message id, data and callback, to the
 * WebPayManager given at construction, which owns any reply.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.webview.manager.WebPayManager;

public class OpenOrderConfirmObserver implements JsObserver {
    private WebPayManager mWebPayManager;

    public OpenOrderConfirmObserver(WebPayManager webPayManager) {
        mWebPayManager = webPayManager;
    }

    @Override
    public String getJsMethod() {
        return "openOrderConfirm";
    }

    @Override
    public void onEvent(Context context, int messageId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // With a null manager the call is ignored and no reply is sent.
        if (mWebPayManager != null) {
            mWebPayManager.request(messageId, data, callback);
        }
    }
}
