/*
 * Asks MyBrandFocusActivity for the next page of focused brands when the list is scrolled to its
 * end.
 */
package com.quanoto.spring.ui.quanoto;

import com.quanoto.common.widgets.pulltorefresh.PullToRefreshBase;

class BrandFocusLoadMoreListener implements PullToRefreshBase.OnEndOfListListener {
    final MyBrandFocusActivity activity;

    BrandFocusLoadMoreListener(MyBrandFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEndOfList() {
        // No request is made once the end or last page is flagged.
        if (!activity.endReached && !activity.isLastPage) {
            activity.footerView.showLoading();
            activity.loadData();
        }
    }
}
