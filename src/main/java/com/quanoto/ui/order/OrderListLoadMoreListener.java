package com.quanoto.ui.order;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;

/**
 * Requests the next page of the order list when the list is scrolled to its end.
 */
class OrderListLoadMoreListener implements PullToRefreshBase.OnEndOfListListener {

    final OrderManagerActivity activity;

    OrderListLoadMoreListener(final OrderManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        // While pageNo is below activity.certifType, the page number goes up by one and the
        // current tab loads again. Otherwise the footer shows that everything has loaded and the
        // refresh state ends.
        if (activity.pageNo < activity.certifType) {
            activity.pageNo++;
            activity.loadOrders(activity.currentTab);
            activity.loadMoreFooter.showLoading();
        } else {
            activity.loadMoreFooter.showAllLoaded();
            activity.orderList.onRefreshComplete();
        }
    }

}
