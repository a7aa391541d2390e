/*
 * Scroll listener that, on a StaggeredGridLayoutManager, calls invalidateSpanAssignments while the
 * user scrolls up near the top of the list; other layout managers and downward scrolls are
 * ignored.
 */
package com.quanoto.modules.search.reconstruction.adapter.staggered;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class WaterFallRepairListener extends RecyclerView.OnScrollListener {
    static {
        ReportUtil.addClassCallTime(-60181387);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int[] findFirstVisibleItemPositions;
        super.onScrolled(recyclerView, dx, dy);
        // findFirstVisibleItemPositions(null) returns one position per span, and only the first
        // span's is checked. Scrolling up with it at 2 triggers the reset; at 10 it does not.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // When scrolling up near the top, re-assign spans so the staggered columns line up again
        if (layoutManager != null && (layoutManager instanceof StaggeredGridLayoutManager) && dy < 0 && (findFirstVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)) != null && findFirstVisibleItemPositions[0] <= 3) {
            ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
        }
    }
}
