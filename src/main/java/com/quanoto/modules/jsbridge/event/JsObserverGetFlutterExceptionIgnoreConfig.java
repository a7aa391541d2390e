/*
 * Answers "getFlutterExceptionIgnoreConfig" with a JSON object parsed from a string kept in
 * preferences. Each read also registers an observer on the "FlutterIgnoreConfigNS" config
 * namespace. That observer writes server updates under "FlutterExceptionIgnoreConfigKey", where
 * this read and later reads pick them up.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.PreferenceUtils;

import app.config.ConfigService;
import app.config.ConfigListener;

import app.json.TimedJson;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetFlutterExceptionIgnoreConfig implements JsObserver {
    @Override
    public String getJsMethod() {
        return "getFlutterExceptionIgnoreConfig";
    }

    /**
     * Registers a new listener on every call, then returns the stored string, or "" when nothing
     * has been stored yet.
     */
    public static String getFlutterExceptionIgnoreConfigString() {
        String name = "FlutterIgnoreConfigNS";
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        configService.observeConfig(name, String.class, new ConfigListener<String>() {
            @Override
            public void onServerConfigUpdate(String s) {
                PreferenceUtils.putString("FlutterExceptionIgnoreConfigKey", s);
            }
        });
        return PreferenceUtils.getString("FlutterExceptionIgnoreConfigKey", "");
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback callback) {
        String configString = getFlutterExceptionIgnoreConfigString();
        // A null result from parseBean is replaced with an empty object, so the caller always
        // receives a JSON object.
        JSONObject configJsonObject = TimedJson.parseBean(configString, JSONObject.class);
        if (configJsonObject == null) {
            configJsonObject = new JSONObject();
        }
        callback.onCallback(context, callbackId, configJsonObject);
    }

}
