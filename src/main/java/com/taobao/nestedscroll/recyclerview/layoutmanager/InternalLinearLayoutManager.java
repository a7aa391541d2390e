/*
 * Linear layout manager whose vertical scrolling is routed through LayoutManagerHelper: it checks
 * child visibility, scrolls, reports the step, then lets the helper decide what consumption
 * RecyclerView is told about.
 */
package com.taobao.nestedscroll.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.nestedscroll.recyclerview.helper.LayoutManagerHelper;

public  class InternalLinearLayoutManager extends LinearLayoutManager {

    private RecyclerView mRecyclerView;

    public InternalLinearLayoutManager(Context context) {
        super(context);
    }

    public InternalLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public InternalLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns this so it can be chained after construction; without this call the helper receives
     * null.
     */
    public InternalLinearLayoutManager setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return this;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        boolean isChildAppear = LayoutManagerHelper.isChildPartlyAppearInParent(mRecyclerView);
        int scrollResult = super.scrollVerticallyBy(dy, recycler, state);
        // Gets both the requested dy and the distance actually scrolled, which differ when the
        // list reaches an edge.
        LayoutManagerHelper.onScrolledByNestedParent(mRecyclerView, dy, scrollResult, isChildAppear);
        int r = LayoutManagerHelper.scrollVerticallyBy(mRecyclerView, dy, scrollResult);
        // A nonzero value from the helper turns the result into 0 consumed.
        if (r != 0) {
            return 0;
        } else {
            return scrollResult;
        }
    }

}
