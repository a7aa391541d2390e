/*
 * Starts loading the next feed page when the user scrolls to the last row of the list, shows the
 * footer's loading state and records an analytics event.
 */
package com.quanoto.spring.ui.home;

import android.widget.AbsListView;

import com.quanoto.spring.common.stat.SessionState;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final HomeFragment fragment;

    LoadMoreScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The ListView count includes header and footer rows, so this matches when the footer row
        // is visible; it is checked on every scroll state change.
        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
            fragment.footerLoading.showLoading();
            fragment.loadMoreIfNeeded();
            // The event is recorded even when loadMoreIfNeeded skips the request.
            SessionState.trackEventWithParams(
                    "首页", "加载", "次数", null);
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int arg1, int arg2, int arg3) {
    }
}
