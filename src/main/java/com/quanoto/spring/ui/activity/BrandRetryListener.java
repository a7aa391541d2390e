/*
 * Retry hook for the brand no-network view; it requests the brand data again through the activity
 * held by the data callback.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.common.widgets.LoadingView;

class BrandRetryListener implements LoadingView.NetWrongRefreshListener {
    final BrandDataCallback outer;

    BrandRetryListener(BrandDataCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onRefresh() {
        outer.activity.requestBrandData();
    }
}
