/*
 * Replies synchronously with result true only when the push receiver is enabled and notifications
 * are enabled, and false otherwise.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.PushUtils;

import net.melsatia.ContextJsonCallback;

public class JsObserverIsForbiddenSystemNotice implements JsObserver {

    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        JSONObject result = new JSONObject();
        // The && short-circuits, so isNotificationEnabled is not called when the push receiver is
        // off; a null callback means no reply at all.
        result.put("result", PushUtils.isPushReceiverEnabled() && PushUtils.isNotificationEnabled());
        if (null != callback){
            callback.onCallback(context, messageId, result);
        }
    }

    @Override
    public String getJsMethod() {
        return "isForbiddenSystemNotice";
    }
}
