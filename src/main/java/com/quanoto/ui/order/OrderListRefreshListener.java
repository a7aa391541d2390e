package com.quanoto.ui.order;

import android.widget.ListView;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;

/**
 * Reloads the current order tab when the user pulls to refresh.
 */
class OrderListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final OrderManagerActivity activity;

    OrderListRefreshListener(final OrderManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNo is reset to 1, so the next end-of-list event moves it to 2. onPullUp does
        // nothing.
        activity.pageNo = 1;
        activity.loadOrders(activity.currentTab);
    }

    public void onPullUp(PullToRefreshBase<ListView> refreshView) {

    }

}
