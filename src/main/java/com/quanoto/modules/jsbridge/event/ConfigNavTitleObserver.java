/*
 * Answers the page's configNavMenu call by posting a WebTitleBarEvent of kind 2 with the request
 * JSON on the default EventBus, then replying with success.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.event.WebTitleBarEvent;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import de.greenrobot.event.EventBus;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

public class ConfigNavTitleObserver implements JsObserver {
    @Override
    public String getJsMethod() {
        return "configNavMenu";
    }

    @Override
    public void onEvent(Context context, int resultId, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        EventBus.getDefault().post(new WebTitleBarEvent(context, 2, jsonObject));
        // The reply depends only on the post, not on what any subscriber does with the event.
        if (callback != null) {
            callback.onCallback(context, resultId, JsResponses.successResult());
        }
    }
}
