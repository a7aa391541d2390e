package com.quanoto.spring.ui.category;

import android.view.View;
import android.widget.AbsListView;

/**
 * The category goods page's list scroll: the back-to-top button once the first goods has scrolled
 * past the header rows, the title bar at the top and the search bar below it.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    final SortFilterActivity activity;

    ScrollListener(SortFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.backTopView.setVisibility(firstVisibleItem > activity.resultListView.getHeaderViewsCount()
                ? View.VISIBLE : View.GONE);
        if (firstVisibleItem == 0) {
            activity.showTitleBar();
        } else {
            activity.showSearchBar();
        }
    }
}
