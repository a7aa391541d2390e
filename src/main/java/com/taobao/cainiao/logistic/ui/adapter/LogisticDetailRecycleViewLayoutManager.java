package com.taobao.cainiao.logistic.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The detail page's list layout: a staggered grid (the recommendation feed takes the span count) whose vertical
 * scrolling LogisticDetailRecycleView switches off while it moves the panel itself.
 */
public class LogisticDetailRecycleViewLayoutManager extends StaggeredGridLayoutManager {
    private boolean mScrollEnabled = true;
    private RecyclerView mRecyclerView;

    public LogisticDetailRecycleViewLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public LogisticDetailRecycleViewLayoutManager setRecyclerView_2(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return this;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }
}
