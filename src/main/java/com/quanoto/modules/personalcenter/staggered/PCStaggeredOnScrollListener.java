/*
 * Re-runs span assignment on a StaggeredGridLayoutManager to close gaps between columns, when
 * scrolling stops and while scrolling toward the top. Other layout managers, a missing layout
 * manager and a false enabled flag are all ignored.
 */
package com.quanoto.modules.personalcenter.staggered;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PCStaggeredOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * While false, both callbacks do nothing (the page turns it off while its brand flow shows).
     */
    public boolean enabled = true;

    static {
        ReportUtil.addClassCallTime(1116888211);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (!enabled) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!enabled) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // An upward move larger than 200 px in one callback always invalidates. For example,
            // dy = -250 invalidates, dy = -50 falls through to the position check, and dy >= 0
            // does nothing.
            if (dy < -200) { // 快速向上滚动
                ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
            } else if (dy < 0) { // 滚动的速度不快
                // Passing null lets the manager allocate an array with one entry per span. Only
                // the first span's entry is checked, so invalidation happens when that span shows
                // item 3 or earlier: item 2 triggers it, item 10 does not.
                final int[] firstVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                if (firstVisiblePositions != null && firstVisiblePositions[0] <= 3) {
                    ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
                }
            }
        }
    }
}
