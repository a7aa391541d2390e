/*
 * Handles the reply to CartManager.loadCheckedCart. It empties the manager's current rows, and for
 * a logged-in user also the shared cartGoods list, before CartParser rebuilds cart state from the
 * response. The optional callback is then told of success with a null result.
 */
package com.quanoto.spring.service;

import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.parser.CartParser;
import com.quanoto.spring.ui.login.UserInfoStore;

class CartLoadCallback implements HttpRequests.ResponseCallback {
    final CartManager cartManager;
    final BaseApi.ResultCallback callback;

    CartLoadCallback(CartManager manager, BaseApi.ResultCallback resultCallback) {
        this.cartManager = manager;
        this.callback = resultCallback;
    }

    @Override
    public void onError(int code, String message) {
        if (this.callback != null) {
            this.callback.onFailure(code, message);
        }
    }

    @Override
    public void onSuccess(org.json.JSONObject response) {
        CartManager.clearCart(this.cartManager.cartItems);
        // The shared list is dropped only when logged in; when logged out it is the local cart
        // that CartManager persists under "spring_unlogin_cart", so it is kept.
        if (UserInfoStore.isLoggedIn(HTApplication.getInstance())) {
            CartManager.cartGoods.clear();
        }
        CartParser.parseCartOrder(this.cartManager, response);
        if (this.callback != null) {
            this.callback.onSuccess(null);
        }
    }
}
