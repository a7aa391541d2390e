/*
 * Clears the staggered layout manager's span assignments so it recomputes them. This happens when
 * scrolling stops, on a large upward scroll step, and on any upward scroll while the first span is
 * near the top. Any other layout manager, or none, is ignored.
 */
package com.quanoto.modules.cart.adapter.staggered;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 购物车列表滚动当前监听类
 */

public class CartStaggeredOnScrollListener extends RecyclerView.OnScrollListener {

    static {
        ReportUtil.addClassCallTime(207738097);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // A negative dy means the content is scrolling toward the top. A single step below
            // -200 pixels, e.g. dy = -250, resets the spans at once.
            if (dy < -200) {
                staggeredGridLayoutManager.invalidateSpanAssignments();
            } else if (dy < 0) {
                // Passing null makes the manager allocate the array, and only the first span's
                // entry is checked. For example, dy = -50 with that position at 2 resets the
                // spans, and at 10 it does not.
                int[] itemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                if (itemPositions != null && itemPositions[0] <= 3) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }
            }
        }
    }
}
