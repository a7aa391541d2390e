/*
 * Handles the result of the sync started by CartFragment.loadCart. Success clears the login flag
 * and refills the adapter from the store, while failure leaves the list unchanged. Both outcomes
 * end with updateAllViews, which also stops the pull-to-refresh spinner.
 */
package com.quanoto.spring.ui.cart;

import com.quanoto.spring.service.BaseApi;

class RefreshCallback implements BaseApi.ResultCallback<Object> {

    final CartFragment fragment;

    RefreshCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int status, String message) {
        fragment.updateAllViews();
    }

    @Override
    public void onSuccess(Object data) {
        fragment.loginReturnState = 0;
        fragment.adapter.setItems(fragment.cartStore.getCartItems());
        fragment.adapter.notifyDataSetChanged();
        fragment.updateAllViews();
    }
}
