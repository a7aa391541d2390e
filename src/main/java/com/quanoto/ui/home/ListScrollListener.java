/*
 * Feeds scroll positions back into HomeFragment. When scrolling stops, it decides whether to
 * request the next page and whether to show the back-to-top button.
 */
package com.quanoto.ui.home;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    private final HomeFragment fragment;

    ListScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.firstVisibleItem = firstVisibleItem;
        // With firstVisibleItem 5, 8 visible rows, one header and one footer, lastVisibleItem is
        // 11, which can be compared with the adapter count.
        fragment.lastVisibleItem = firstVisibleItem + visibleItemCount - fragment.listView.getHeaderViewsCount() - fragment.listView.getFooterViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = fragment.adapter.getCount();

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && count - fragment.lastVisibleItem <= 1) {
            fragment.loadMore();
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The button needs both a threshold (set only by loadMore) and a scroll that has
            // reached it. Visibility is written only when it actually changes.
            if (fragment.backToTopPosition > 0 && fragment.lastVisibleItem >= fragment.backToTopPosition) {
                if (fragment.backToTopButton.getVisibility() != View.VISIBLE) {
                    fragment.backToTopButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (fragment.backToTopButton.getVisibility() != View.GONE) {
                    fragment.backToTopButton.setVisibility(View.GONE);
                }
            }
        }
    }
}
