/*
 * Retries the home feed load when the loading view's network-error refresh is tapped, using
 * loadData(false) rather than a refresh.
 */
package com.quanoto.spring.ui.home;

import com.quanoto.common.widgets.LoadingView;

class LoadingRetryListener implements LoadingView.NetWrongRefreshListener {
    final HomeFragment fragment;

    LoadingRetryListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData(false);
    }
}
