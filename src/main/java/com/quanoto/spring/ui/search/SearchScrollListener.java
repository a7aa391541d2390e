/*
 * Watches scrolling of the results list to show or hide the back-to-top button and to tell the
 * adapter when a fling is under way.
 */
package com.quanoto.spring.ui.search;

import android.view.View;
import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {
    final SearchActivity activity;
    SearchScrollListener(SearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button shows once the first visible index passes one screen of rows. For example,
        // with 6 rows visible it appears when item 6 is at the top.
        if ((firstVisibleItem) > visibleItemCount - 1) {
            activity.backTopView.setVisibility(View.VISIBLE);
        } else {
            activity.backTopView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.resultAdapter != null) {
            // The adapter's scrolling flag is false only during a fling.
            activity.resultAdapter.setScrolling((AbsListView.OnScrollListener.SCROLL_STATE_FLING != scrollState));
        }
    }
}
