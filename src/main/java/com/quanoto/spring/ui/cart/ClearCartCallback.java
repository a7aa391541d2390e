/*
 * Handles the checked-cart reload started by CartFragment.reloadCart. On success it resets the
 * login flag and refills the adapter from the store. On either outcome it empties the stored
 * checked goods and updates all views.
 */
package com.quanoto.spring.ui.cart;

import com.quanoto.spring.service.BaseApi;
import com.quanoto.spring.service.CartManager;

class ClearCartCallback implements BaseApi.ResultCallback<Object> {

    final CartFragment fragment;

    ClearCartCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int status, String message) {
        CartManager.getCheckedGoods().clear();
        fragment.updateAllViews();
    }

    @Override
    public void onSuccess(Object data) {
        fragment.loginReturnState = 0;
        fragment.adapter.setItems(fragment.cartStore.getCartItems());
        fragment.adapter.notifyDataSetChanged();
        CartManager.getCheckedGoods().clear();
        fragment.updateAllViews();
    }
}
