/*
 * Opens ContactTransitActivity and waits for a SelectContactEvent on the default EventBus. onEvent
 * stores the callback, message id and context, then registers this observer. The event handler
 * replies on the main thread and unregisters, so each call pairs one registration with one reply.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.address.activity.ContactTransitActivity;
import com.quanoto.address.model.SelectContactEvent;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import de.greenrobot.event.EventBus;

import net.melsatia.ContextJsonCallback;

/**
 * 跳到选择联系人
 */
public class JsObserverCallContactList implements JsObserver {
    private ContextJsonCallback mCallback;
    private int mMessageId;
    private Context mContext;

    @Override
    public void onEvent(Context context, int messageId, JSONObject params,
                        ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // With no callback or context, nothing is launched or registered.
        if (callback == null || context == null) {
            return;
        }
        mCallback = callback;
        mMessageId = messageId;
        mContext = context;
        ContactTransitActivity.launch(context);
        EventBus.getDefault().register(this);
    }

    /**
     * The onEventMainThread name is the EventBus convention for delivery on the main thread. It
     * replies {"phone":..} on success and an empty object otherwise.
     */
    public void onEventMainThread(SelectContactEvent event) {
        JSONObject jsonObject = new JSONObject();
        if (event.isSucceed()) {
            jsonObject.put("phone", event.getPhoneNumber());
        }
        mCallback.onCallback(mContext, mMessageId, jsonObject);
        // Unregistering after the reply stops later contact events from reaching this observer.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getJsMethod() {
        return "callContactList";
    }
}
