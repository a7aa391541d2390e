/*
 * Answers "getOrangeCustomConfig" by observing the config namespace named in "configNameSpace".
 * Each time the listener fires, it replies with {"result": value} on the main thread.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.config.ConfigService;

import task.TaskExecutor;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetOrangeCustomConfig implements JsObserver {

    @Override
    public String getJsMethod() {
        return "getOrangeCustomConfig";
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        String namespace = params.getString("configNameSpace");
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        // Every call registers a new listener, and the same callbackId receives one reply for each
        // time that listener fires.
        configService.observeConfig(namespace, String.class, result -> {
            // The reply is posted to the main thread whatever thread the listener runs on.
            TaskExecutor.getInstance().runOnMainThread(() -> {
                JSONObject object = new JSONObject();
                object.put("result", result);
                callback.onCallback(context, callbackId, object);
            });
        });
    }

}
