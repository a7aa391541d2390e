/*
 * Shows the detail screen's back-to-top control once the list has scrolled about one screen down,
 * and hides it otherwise.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;
import android.widget.AbsListView;

class ActivityDetailScrollListener implements AbsListView.OnScrollListener {
    final ActivityDetailActivity activity;

    ActivityDetailScrollListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // True when the first visible row index is at least the visible row count. With 8 rows on
        // screen, index 8 shows the control and index 7 hides it.
        if (firstVisibleItem > visibleItemCount - 1) {
            activity.backTopView.setVisibility(View.VISIBLE);
        } else {
            activity.backTopView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
