/*
 * Answers the page's getCartAmount call with one cartAmount value taken from the CartService found
 * through ServiceRegistry.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import account.ServiceRegistry;

import net.melsatia.ContextJsonCallback;

/**
 * 获取购物车数量
 */

public class GetCartAmountObserver implements JsObserver {
    @Override
    public String getJsMethod() {
        return "getCartAmount";
    }

    @Override
    public void onEvent(Context context, int resultId, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        JSONObject object = new JSONObject();
        // The value comes from the registered CartService's getUserId.
        object.put("cartAmount", ServiceRegistry.getService(CartService.class).getUserId());
        if (callback != null) {
            callback.onCallback(context, resultId, object);
        }
    }
}
