/*
 * Handles the cart-fetch reply sent by CartManager.loadCart and rebuilds the manager's rows from
 * it. It resets and empties the current items, lets CartParser fill them from the response, and
 * notifies the optional callback with null. It then shows a deletion-success toast only when the
 * action value given at construction is 80001.
 */
package com.quanoto.spring.service;

import android.content.Context;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.parser.CartParser;

class CartDeleteCallback implements HttpRequests.ResponseCallback {
    final CartManager cartManager;
    final BaseApi.ResultCallback callback;
    /**
     * Holds the action value passed to CartManager.loadCart; its only use is selecting the toast
     * below.
     */
    final int position;
    final Context context;

    CartDeleteCallback(CartManager manager, BaseApi.ResultCallback resultCallback, int action, Context ctx) {
        this.cartManager = manager;
        this.callback = resultCallback;
        this.position = action;
        this.context = ctx;
    }

    @Override
    public void onError(int code, String message) {
        if (this.callback != null) {
            this.callback.onFailure(code, message);
        }
    }

    @Override
    public void onSuccess(org.json.JSONObject response) {
        // Clearing before parsing drops the previous rows, and when there were any it also resets
        // cartAmount to 0.
        CartManager.clearCart(this.cartManager.cartItems);
        CartParser.parseCartOrder(this.cartManager, response);
        if (this.callback != null) {
            this.callback.onSuccess(null);
        }
        switch (this.position) {
            case 80001:
                ToastUtils.showToast(this.context, R.string.delete_goods_success);
                return;
            default:
                return;
        }
    }
}
