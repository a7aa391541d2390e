/*
 * A retry from the loading view's network-error state runs a plain cart sync directly. It skips
 * updateLoadingState's spinner and checked-cart branch.
 */
package com.quanoto.spring.ui.cart;

import com.quanoto.common.widgets.LoadingView;

class LoadingRetryListener implements LoadingView.NetWrongRefreshListener {

    final CartFragment owner;

    LoadingRetryListener(CartFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.loadCart();
    }
}
