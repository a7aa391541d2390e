/*
 * Asks MyHobbiesActivity for the next page of favorite goods when the list is scrolled to its end.
 */
package com.quanoto.spring.ui.quanoto;

import com.quanoto.common.widgets.pulltorefresh.PullToRefreshBase;

class HobbyLoadMoreListener implements PullToRefreshBase.OnEndOfListListener {
    final MyHobbiesActivity activity;

    HobbyLoadMoreListener(MyHobbiesActivity activity) {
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
