/*
 * Handles adapter-driven cart requests sent through CartFragment.requestAction. Success refills
 * the adapter and updates all views. Failure is ignored, so the screen keeps its previous state.
 */
package com.quanoto.spring.ui.cart;

import com.quanoto.spring.service.BaseApi;

class ReloadCallback implements BaseApi.ResultCallback<Object> {

    final CartFragment fragment;

    ReloadCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int status, String reason) {
    }

    @Override
    public void onSuccess(Object data) {
        fragment.adapter.setItems(fragment.cartStore.getCartItems());
        fragment.adapter.notifyDataSetChanged();
        fragment.updateAllViews();
    }
}
