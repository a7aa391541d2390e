/*
 * Opens the message screen through the shared MessageCount singleton. It ignores inputData and
 * replies with an empty object right after starting the route.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.message.model.MessageCount;

import net.melsatia.ContextJsonCallback;

public class JsObserverRouteToMessage implements JsObserver {
    @Override
    public void onEvent(Context context,
                        final int callbackId, JSONObject inputData, final ContextJsonCallback listener) throws JSONException, NumberFormatException {
        JSONObject result = new JSONObject();
        // "bridge" and "1" are fixed arguments, the same on every call.
        MessageCount.getInstance().route(context, "bridge", "1");
        listener.onCallback(
                context,
                callbackId,
                result);
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
