/*
 * Handles the page's addCart call by passing the request's goodsId to the registered GoodsService
 * to add it to the cart.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import goods.GoodsService;

import net.melsatia.ContextJsonCallback;

/**
 * 加入购物车
 */
public class JsObserverAddCart implements JsObserver {
    @Override
    public String getJsMethod() {
        return "addCart";
    }

    @Override
    public void onEvent(Context context, int resultId, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // A missing goodsId gives null here, and that null is passed on to the goods service.
        String goodsId = jsonObject.getString("goodsId");
        // The fixed arguments 26 and 0 go to addSkuToCartByCount as given; the callback is never
        // called, so the page gets no reply from this handler.
        ServiceRegistry.getService(GoodsService.class)
                .addSkuToCartByCount(context, goodsId, 26, 0);
    }
}
