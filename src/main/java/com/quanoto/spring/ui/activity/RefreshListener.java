package com.quanoto.spring.ui.activity;

import android.widget.ListView;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;

/**
 * A pull down reloads the list from page one; a pull up does nothing.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ActivityTabFragment fragment;

    RefreshListener(ActivityTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        fragment.reloadData();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }
}
