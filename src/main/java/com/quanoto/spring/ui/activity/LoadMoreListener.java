/*
 * Loads the next page when the list reaches its end. It does nothing if a page load is running, no
 * first page has arrived, or the last response reported no more pages. ActivityDataCallback clears
 * loadingMore again.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;

class LoadMoreListener implements PullToRefreshBase.OnEndOfListListener {
    final ActivityTabFragment fragment;

    LoadMoreListener(ActivityTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEnd() {
        if (fragment.loadingMore || fragment.activityData == null || fragment.activityData.getHasMore() == 0) {
            return;
        }
        fragment.loadingMore = true;
        fragment.loadPage();
        // 显示footerview加载下一页数据
        fragment.footerView.showLoading();
    }
}
