/*
 * Turns the js "type" value into an after-sale EventBus event. Type 0 posts opt type 2 and type 1
 * posts opt type 3, and both answer js with a success result. Any other value posts nothing and
 * answers with a failure message.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.aftersale.AfterSaleEvent;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import de.greenrobot.event.EventBus;

import net.melsatia.ContextJsonCallback;

import js.bridge.JsResponses;

/**
 * 售后状态变化通知
 */
public class JsObserverAfsStateChange implements JsObserver {
    @Override
    public void onEvent(Context context, int msgId, JSONObject data, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        // getInteger returns null for a missing "type", and unboxing it into int throws
        // NullPointerException out of onEvent before any reply.
        int code = data.getInteger("type");
        if (code == 0) {
            AfterSaleEvent event = new AfterSaleEvent();
            event.setOptType(2);
            EventBus.getDefault().post(event);
            if (null != jsCallback) {
                jsCallback.onCallback(context, msgId, JsResponses.successResult());
            }
        } else if(code == 1) {
            AfterSaleEvent event = new AfterSaleEvent();
            event.setOptType(3);
            EventBus.getDefault().post(event);
            if (null != jsCallback) {
                jsCallback.onCallback(context, msgId, JsResponses.successResult());
            }
        } else {
            if (null != jsCallback) {
                jsCallback.onCallback(context, msgId, JsResponses.failResult("check input params"));
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "afsStateChange";
    }
}
