/*
 * Relays a page event into the Flutter side: it reads an event key and a boolean content flag from
 * the params and posts both through the Flutter event bridge, without answering the page.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

import app.flutter.bridge.FlutterEventBridge;

public class JsObserverEvneLorCallback implements JsObserver {

    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Absent keys fall back to an empty key and false, so a bare call still posts an event.
        String eventKey = "";
        if (params.containsKey("eventKey")) {
            eventKey = params.getString("eventKey");
        }
        boolean eventContent = false;
        if (params.containsKey("eventContent")) {
            eventContent = params.getBoolean("eventContent");
        }
        FlutterEventBridge.INSTANCE.postEvent(eventContent, eventKey);
    }

    @Override
    public String getJsMethod() {
        return "evneLorCallback";
    }
}
