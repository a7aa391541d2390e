/*
 * Turns off network features when the page calls it. It switches off the global SPDY and SPDY-SSL
 * switches in mtop's SwitchConfig, and disables SSL, SPDY and HTTPS validation in
 * NetworkConfigCenter. Nothing is sent back, and getJsMethod returns null.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import mtopsdk.mtop.global.SwitchConfig;

import net.melsatia.ContextJsonCallback;

public class JsObserverEnableMtopCapture implements JsObserver {
    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
        SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false)
                .setGlobalSpdySslSwitchOpen(false);
        NetworkConfigCenter.setSSLEnabled(false);
        NetworkConfigCenter.setSpdyEnabled(false);
        NetworkConfigCenter.setHttpsValidationEnabled(false);
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
