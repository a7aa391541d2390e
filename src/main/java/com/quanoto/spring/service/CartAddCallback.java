/*
 * Handles the reply to a logged-in add-to-cart request. It shows a toast on either outcome and
 * forwards the result to an optional ResultCallback. On success it also stores the server's cart
 * total through CartManager.saveCartAmount, which broadcasts and persists it.
 */
package com.quanoto.spring.service;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.ToastUtils;
import com.quanoto.spring.common.net.HttpRequests;

class CartAddCallback implements HttpRequests.ResponseCallback {
    final CartManager cartManager;
    final BaseApi.ResultCallback callback;

    CartAddCallback(CartManager manager, BaseApi.ResultCallback resultCallback) {
        this.cartManager = manager;
        this.callback = resultCallback;
    }

    @Override
    public void onError(int code, String message) {
        // The server's error message is shown to the user before the callback runs.
        ToastUtils.showToastOnUiThread(HTApplication.getInstance(), message);
        if (this.callback != null) {
            this.callback.onFailure(code, message);
        }
    }

    @Override
    public void onSuccess(org.json.JSONObject response) {
        ToastUtils.showToast(HTApplication.getInstance(), R.string.success_add_to_cart);
        if (this.callback != null) {
            this.callback.onSuccess(null);
        }
        if (response != null) {
            // optLong gives 0 when "cartGoodsTotalNum" is absent, so the saved and broadcast total
            // becomes 0 in that case.
            CartManager.saveCartAmount(response.optLong("cartGoodsTotalNum"));
        }
    }
}
