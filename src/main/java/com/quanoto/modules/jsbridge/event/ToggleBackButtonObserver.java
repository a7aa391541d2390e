/*
 * Handles toggleBackBtn by posting a title bar event of type 5 with the page's data on the default
 * EventBus and reporting success.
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

public class ToggleBackButtonObserver implements JsObserver {
    @Override
    public String getJsMethod() {
        return "toggleBackBtn";
    }

    @Override
    public void onEvent(Context context, int requestId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // The data is not read here, so a missing or malformed field can only matter to
        // subscribers, never to this reply.
        EventBus.getDefault().post(new WebTitleBarEvent(context, 5, data));
        if (callback != null) {
            callback.onCallback(context, requestId, JsResponses.successResult());
        }
    }
}
