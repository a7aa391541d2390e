/*
 * Handles "setActionMenu" by posting a WebTitleBarEvent of type 1, carrying the context and the
 * raw payload, on the default EventBus for subscribers to act on.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.event.WebTitleBarEvent;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import de.greenrobot.event.EventBus;

import net.melsatia.ContextJsonCallback;

import js.bridge.JsResponses;

/**
 * 设置native标题栏按钮
 */
public class SetActionMenuObserver implements JsObserver {

    @Override
    public void onEvent(Context context, int requestCode, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        EventBus.getDefault().post(new WebTitleBarEvent(context, 1, data));
        // Success is sent right after posting, not after any subscriber has handled the event.
        if (callback != null) {
            callback.onCallback(context, requestCode, JsResponses.successResult());
        }
    }

    @Override
    public String getJsMethod() {
        return "setActionMenu";
    }
}
