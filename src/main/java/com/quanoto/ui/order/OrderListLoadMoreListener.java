package com.quanoto.ui.order;

import com.quanoto.common.widgets.pulltorefresh.PullToRefreshBase;

class OrderListLoadMoreListener implements PullToRefreshBase.OnLoadMoreListener {

    final OrderManagerActivity activity;

    OrderListLoadMoreListener(final OrderManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // certifType acts as the page limit. Below it, the next page loads. Otherwise the footer
        // shows no more and the refresh ends.
        if (activity.pageNo < activity.certifType) {
            activity.pageNo++;
            activity.loadOrders(activity.currentTab);
            activity.loadMoreFooter.showLoading();
        } else {
            activity.loadMoreFooter.showNoMore();
            activity.orderList.onRefreshComplete();
        }
    }

}
