/*
 * Pull-to-refresh on the brand goods list reloads it from the activity's current pageNo rather
 * than from the first page.
 */
package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.common.widgets.DragRefreshListView;

class DragRefreshListener implements DragRefreshListView.OnRefreshListener {
    final BrandGoodsDetailActivity activity;

    DragRefreshListener(BrandGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadGoodsList(activity.pageNo);
    }
}
