package com.quanoto.spring.ui.activity;

import android.widget.ListView;

import com.quanoto.common.widgets.pulltorefresh.PullToRefreshBase;

/**
 * a reloads the list from page one; b does nothing. Both come from PullToRefreshBase.e.
 */
class RefreshListener implements PullToRefreshBase.e<ListView> {
    final ActivityTabFragment fragment;

    RefreshListener(ActivityTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> pullToRefreshBase) {
        fragment.reloadData();
    }

    @Override
    public void b(PullToRefreshBase<ListView> pullToRefreshBase) {
    }
}
