/*
 * Handles the response to fetchCart's /carts/get post. It replaces the fragment's rows the same
 * way CartLoadCallback does, but shows no toast and leaves the wait-calculation goods alone. It
 * also resets the fragment's fetch-all flag.
 */
package com.quanoto.ui.cart;

import com.quanoto.common.network.ApiClient;
import com.quanoto.logic.CartsManager;
import com.quanoto.spring.ui.login.UserInfoStore;

class CartRefreshCallback implements ApiClient.ApiCallback
{

    // ===========================================================
    // Fields
    // ===========================================================
    final CartFragment fragment;
    final CartsManager manager;

    // ===========================================================
    // Constructors
    // ===========================================================
    CartRefreshCallback(CartFragment fragment, CartsManager manager)
    {
        this.fragment = fragment;
        this.manager = manager;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================

    @Override
    public void onError(int state, String msg)
    {
        // A failed fetch keeps the current rows and leaves fetchAllFlag as it was.
        fragment.refreshViews();
    }

    @Override
    public void onSuccess(org.json.JSONObject result)
    {
        manager.clearCart(fragment.cartItems);
        fragment.cartItems = CartsManager.parseJson2(result);
        fragment.adapter.setItems(fragment.cartItems);
        fragment.adapter.notifyDataSetChanged();
        if (UserInfoStore.isLoggedIn(fragment.getActivity()))
        {
            manager.clearTmpCartGoods();
        }
        // Reset only after success, so a login-triggered full fetch is requested again if this one
        // fails.
        fragment.fetchAllFlag = 0;
        fragment.refreshViews();
    }
}
