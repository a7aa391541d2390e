/*
 * Forwards the JS "openAddCart" call to a result handler obtained from the WebViewEngine service's
 * factory, and routes activity results back to that same handler. The handler is created lazily on
 * the first event and kept in a field, so later events and onActivityResult reuse one instance.
 * Activity results are matched by request code 700.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.content.Intent;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsResultObserver;

import bridge.ResultHandler;

import app.bridge.events.WebViewEngine;

import net.melsatia.ContextJsonCallback;

public class OpenAddCartObserver implements JsResultObserver {
    private ResultHandler mWebCartManager;

    @Override
    public void onEvent(Context context, int callbackId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Any exception from creating or invoking the handler is printed and swallowed, so JS gets
        // no reply from this method in that case.
        try {
            if (mWebCartManager == null) {
                mWebCartManager = ServiceRegistry.getService(WebViewEngine.class)
                        .getFactory()
                        .createChromeClient(context);
            }
            mWebCartManager.invoke(callbackId, data, null, callback);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJsMethod() {
        return "openAddCart";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before the first onEvent are dropped, because no handler exists yet.
        if (requestCode == getRequestCode() && mWebCartManager != null) {
            mWebCartManager.handleResult(resultCode, data);
        }
    }

    @Override
    public int getRequestCode() {
        return 700;
    }
}
