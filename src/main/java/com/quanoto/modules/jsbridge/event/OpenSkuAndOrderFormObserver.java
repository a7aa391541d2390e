/*
 * Delegates the JS "openSkuAndOrderForm" call to the JsBridgeHandler given at construction,
 * forwarding the request code, payload and callback to its remove method.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import bridge.JsBridgeHandler;

import net.melsatia.ContextJsonCallback;

/**
 * 收银台代理
 */
public class OpenSkuAndOrderFormObserver implements JsObserver {

    private JsBridgeHandler mWebPayManager;

    public OpenSkuAndOrderFormObserver(JsBridgeHandler webPayManager) {
        mWebPayManager = webPayManager;
    }

    @Override
    public void onEvent(Context context, int requestCode, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // With a null handler the call is dropped, and JS gets no callback.
        if (mWebPayManager != null) {
            mWebPayManager.remove(requestCode, data, callback);
        }
    }

    @Override
    public String getJsMethod() {
        return "openSkuAndOrderForm";
    }
}
