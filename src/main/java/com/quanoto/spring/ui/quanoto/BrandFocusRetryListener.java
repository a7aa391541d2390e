/*
 * Reloads MyBrandFocusActivity's data when the refresh on the network-error view is triggered.
 */
package com.quanoto.spring.ui.quanoto;

import com.quanoto.common.widgets.LoadingView;

class BrandFocusRetryListener implements LoadingView.NetWrongRefreshListener {
    final MyBrandFocusActivity activity;

    BrandFocusRetryListener(MyBrandFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData();
    }
}
