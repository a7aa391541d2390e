/*
 * Starts a payment from the page params and reports its progress back to the page. A PayState is
 * built with a callback whose three handlers each answer the same message id with payWay set to
 * the channel id and payResult set to 1 for cancelled, 2 for failed or 3 for processing; the
 * failure answer also carries errorCode and msg.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.pay.PayState;

import java.util.HashMap;

import net.melsatia.ContextJsonCallback;

public class JsObserverOpenMobilePayment implements JsObserver {
    @Override
    public void onEvent(final Context context, final int messageId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // The page is answered only from these handlers, so if PayState calls none of them nothing
        // is sent back. Each map becomes a JSONObject through JSON.toJSON before the cast.
        PayState payState = new PayState(new PayState.PayStateCallback() {
            @Override
            public boolean onPayCancelled(int payChannelId) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>(2);
                hashMap.put("payWay", payChannelId); //payChannelId 支付方式编号
                hashMap.put("payResult", 1); //1 取消支付
                callback.onCallback(context, messageId, (JSONObject) JSON.toJSON(hashMap));
                return false;
            }

            @Override
            public boolean onPayFailed(int payChannelId, Object code, String msg) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>(4);
                hashMap.put("payWay", payChannelId); //payChannelId 支付方式编号
                hashMap.put("payResult", 2); //2 支付失败
                hashMap.put("errorCode", code);
                hashMap.put("msg", msg);
                callback.onCallback(context, messageId, (JSONObject) JSON.toJSON(hashMap));
                return false;
            }

            @Override
            public boolean onPayProcessing(int payChannelId) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>(2);
                hashMap.put("payWay", payChannelId); //payChannelId 支付方式编号
                hashMap.put("payResult", 3); //3 支付中
                callback.onCallback(context, messageId, (JSONObject) JSON.toJSON(hashMap));
                return false;
            }
        }, context, true);
        // pay receives the raw page params unchanged.
        payState.pay(context, params);
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
