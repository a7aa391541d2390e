/*
 * Answers shareQuanotoAppTopBtn by posting a title bar event of type 3 with the page's data on the
 * default EventBus, then reporting success.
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

public class ShareQuanotoAppTopBtn implements JsObserver {

    @Override
    public String getJsMethod() {
        return "shareQuanotoAppTopBtn";
    }

    @Override
    public void onEvent(Context context, int requestId, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Success is reported whether or not any subscriber handles the event, and the data is
        // passed on unchecked.
        EventBus.getDefault().post(new WebTitleBarEvent(context, 3, data));
        if (callback != null) {
            callback.onCallback(context, requestId, JsResponses.successResult());
        }
    }

}
