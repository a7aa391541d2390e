/*
 * Answers "getFlutterEngineInfo" with the engine version, UC engine version and build timestamp,
 * read from FlutterEngine's static getters. A failure is printed, uploaded to ErrorReporter and
 * turned into an error payload by BridgePlugin.assembleJsCallbackException, which is sent back in
 * place of the data.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import io.flutter.embedding.engine.FlutterEngine;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetFlutterEngineInfo implements JsObserver {

    @Override
    public String getJsMethod() {
        return "getFlutterEngineInfo";
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            JSONObject data = new JSONObject();
            data.put("engineVersion", FlutterEngine.getEngineVersion());
            data.put("ucEngineVersion", FlutterEngine.getUCEngineVersion());
            data.put("buildTimestamp", FlutterEngine.getBuildTimestamp());

            // callback must not be null, because it is used without a check both here and in the
            // catch block.
            callback.onCallback(context, callbackId, data);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
            callback.onCallback(context, callbackId, BridgePlugin.assembleJsCallbackException(e));
        }
    }

}
