/*
 * Once CartManager.updateCart's request succeeds, deletes the saved "spring_unlogin_cart" copy and
 * empties the shared cartGoods list. Errors are ignored, so both stay in place for a later
 * attempt.
 */
package com.quanoto.spring.service;

import com.quanoto.common.utils.SpUtils;
import com.quanoto.spring.common.net.HttpRequests;

class UnloginCartClearCallback implements HttpRequests.ResponseCallback {
    final CartManager cartManager;

    UnloginCartClearCallback(CartManager manager) {
        this.cartManager = manager;
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onSuccess(org.json.JSONObject response) {
        SpUtils.remove("spring_unlogin_cart");
        CartManager.cartGoods.clear();
    }
}
