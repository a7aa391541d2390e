/*
 * Starts an unread-message refresh with the fixed argument 7 and answers H5 right away with an
 * empty object, without waiting for the refresh. getJsMethod returns null, so this class supplies
 * no method name of its own.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.message.UnreadMessageUpdater;

import net.melsatia.ContextJsonCallback;

/**
 * 更新消息数量的方法
 */
public class JsObserverUpdateMessageCount implements JsObserver {

    @Override
    public void onEvent(Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        JSONObject response = new JSONObject();
        UnreadMessageUpdater.fetchUnreadCount(7);
        // The reply has no fields, so H5 learns only that the call was handled.
        callback.onCallback(context, id, response);

    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
