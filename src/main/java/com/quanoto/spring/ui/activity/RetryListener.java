/*
 * Reloads the list from page one when retry is tapped on the loading view's network-error state.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.common.widgets.LoadingView;

class RetryListener implements LoadingView.NetWrongRefreshListener {
    final ActivityTabFragment fragment;

    RetryListener(ActivityTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadData();
    }
}
