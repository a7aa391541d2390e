/*
 * Reports the screen size to the web page in density-independent units: the width and the usable
 * height in pixels, each divided by the display density. With no listener the call returns at
 * once. Any exception is sent back as an error callback instead of a size.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.DensityUtils;

import net.melsatia.ContextJsonCallback;

public class JsObserverScreenSize implements JsObserver {

    @Override
    public void onEvent(Context context,
                        final int callbackId, JSONObject inputData, final ContextJsonCallback listener) throws JSONException, NumberFormatException {
        if (null == listener) {
            return;
        }
        try {
            // Example: 1080 px at density 3.0 gives 360. Float division keeps fractions, so 1080
            // at 2.625 gives about 411.43.
            float screenWidth = DensityUtils.getScreenWidth() / DensityUtils.getDensity();
            float screenHeight = DensityUtils.getUsableHeight(context) / DensityUtils.getDensity();
            JSONObject callbackData = new JSONObject();
            callbackData.put("screenWidth", screenWidth);
            callbackData.put("screenHeight", screenHeight);
            listener.onCallback(context, callbackId, callbackData);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCallback(context, callbackId, BridgePlugin.assembleJsCallbackException(e));
        }
    }

    @Override
    public String getJsMethod() {
        return "screenSize";
    }
}
