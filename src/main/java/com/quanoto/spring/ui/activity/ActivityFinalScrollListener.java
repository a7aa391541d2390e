/*
 * Scroll handler for the final activity list. It shows the back-to-top control whenever the first
 * visible row is past index 0, and it pauses adapter image loading while the list flings.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;
import android.widget.AbsListView;

class ActivityFinalScrollListener implements AbsListView.OnScrollListener {
    final ActivityFinalActivity activity;

    ActivityFinalScrollListener(ActivityFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 0) {
            activity.backTopView.setVisibility(View.VISIBLE);
        } else {
            activity.backTopView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.adapter != null) {
            // Turning loading back on after a fling lets the adapter load images for the rows
            // bound during the fling.
            activity.adapter.setImageLoadEnabled(scrollState != SCROLL_STATE_FLING);
        }
    }
}
