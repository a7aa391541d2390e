/*
 * Handles "openProductLayer" by running a new OpenArticleBuyLayer on the same arguments, so both
 * JS methods read the same payload keys and behave identically.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class OpenProductLayerObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "openProductLayer";
    }

    @Override
    public void onEvent(Context context, int requestCode, JSONObject data, ContextJsonCallback callback) {
        OpenArticleBuyLayer observer = new OpenArticleBuyLayer();
        observer.onEvent(context, requestCode, data, callback);
    }
}
