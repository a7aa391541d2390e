/*
 * Scroll handler for the brand list. It shows the back-to-top button whenever the first visible
 * row is past index 0, and it turns adapter image loading off during a fling.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;
import android.widget.AbsListView;

class BrandScrollListener implements AbsListView.OnScrollListener {
    final BrandActivity activity;

    BrandScrollListener(BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 0) {
            activity.backTopButton.setVisibility(View.VISIBLE);
        } else {
            activity.backTopButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.adapter != null) {
            // Turning loading back on after a fling makes the adapter load images for the rows
            // bound while it was off.
            activity.adapter.setImageLoadEnabled(scrollState != SCROLL_STATE_FLING);
        }
    }
}
