/*
 * Forwards a page's callNativeEventBus payload to the default EventBus as an EventBusMessage. It
 * never replies through the callback, and it ignores a null payload.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

import de.greenrobot.event.EventBus;

public class JsObserverCallNativeEventBus implements JsObserver {

    @Override
    public void onEvent(Context context, int i, JSONObject postJson, ContextJsonCallback callback2) throws JSONException, NumberFormatException {
        if (postJson != null) {
            try {
                // The JSON is round-tripped into EventBusMessage, which declares no fields, so
                // subscribers receive only the event type. Any exception from parsing or posting
                // is printed and dropped.
                EventBusMessage event = JSON.parseObject(postJson.toJSONString(), EventBusMessage.class);
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "callNativeEventBus";
    }

    public static class EventBusMessage {
    }
}
