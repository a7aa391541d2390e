/*
 * A RecyclerView scroll listener that asks a subclass to load more items when scrolling comes to
 * rest with the last adapter item on screen. onScrollStateChanged checks the conditions and calls
 * onLoadMore, which subclasses must supply. Subclasses can override canTriggerLoadMore to change
 * the end-of-list test.
 */
package com.taobao.drabelor.business.qianniu.view;

import android.support.v7.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    static {
        ReportUtil.addClassCallTime(-1955809502);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The child-count test comes first, so canTriggerLoadMore never looks for the last child
        // of an empty list.
        boolean shouldLoadMore = recyclerView.getLayoutManager().getChildCount() > 0
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && canTriggerLoadMore(recyclerView);
        if (shouldLoadMore) {
            onLoadMore(recyclerView);
        }
    }

    public boolean canTriggerLoadMore(RecyclerView recyclerView) {
        // Takes the adapter layout position of the last attached child view. With 20 items, the
        // load is triggered only when that position is 19 (20 - 1).
        int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        return recyclerView.getLayoutManager().getItemCount() - 1 == lastPosition;
    }

    public abstract void onLoadMore(RecyclerView recyclerView);

}
