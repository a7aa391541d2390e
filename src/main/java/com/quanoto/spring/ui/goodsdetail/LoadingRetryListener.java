/*
 * When the loading view of BrandGoodsDetailActivity reports a refresh after a network error, the
 * goods are requested again by id.
 */
package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.common.widgets.LoadingView;

class LoadingRetryListener implements LoadingView.NetWrongRefreshListener {
    final BrandGoodsDetailActivity activity;

    LoadingRetryListener(BrandGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadGoodsById();
    }
}
