/*
 * Looks up a title-bar promotion config by the request's "configName" and returns it to the page
 * as a JSON object. The config is serialized and parsed back, so the page receives plain JSON
 * fields. A missing config is answered with a null payload.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.json.TimedJson;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetPromotionBgSupport implements JsObserver, NotProguard {
    @Override
    public void onEvent(Context context, int i, JSONObject jsonObject, ContextJsonCallback jsonCallback) throws JSONException, NumberFormatException {
        // Without a request or a callback there is nothing to read or answer, so the call is
        // dropped silently.
        if (jsonObject == null || jsonCallback == null) {
            return;
        }
        try {
            String configName = jsonObject.getString("configName");
            TitleBarPromotionConfig config = TitleBarPromotionManager.getInstance().getConfig(configName);
            if (config == null) {
                jsonCallback.onCallback(context, i, null);
            } else {
                JSONObject resultJson = TimedJson.parseJsonObject(TimedJson.toJsonString(config));
                jsonCallback.onCallback(context, i, resultJson);
            }
        } catch (Throwable e) {
            ErrorReporter.printIfDebug(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "getTitleBarPromotionConfig";
    }
}
