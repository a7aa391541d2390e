/*
 * Implements the JsObserver contract with a null method name and an onEvent that ignores its
 * arguments and never calls the callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

public class CreditObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return null;
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
    }

}
