/*
 * Lets the retry action of GoodsDetailActivity's loading view, shown after a failed load, run
 * loadGoods again.
 */
package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.common.widgets.LoadingView;

class GoodsDetailLoadingListener implements LoadingView.NetWrongRefreshListener {
    final GoodsDetailActivity activity;

    GoodsDetailLoadingListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadGoods();
    }
}
