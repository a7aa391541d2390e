/*
 * Staggered grid variant of the same scroll wrapping: the staggered layout performs the scroll,
 * LayoutManagerHelper is notified before and after, and its return value can replace the consumed
 * distance with zero.
 */
package com.taobao.nestedscroll.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.nestedscroll.recyclerview.helper.LayoutManagerHelper;

public class InternalStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Set through setRecyclerView; null until then.
     */
    private RecyclerView mRecyclerView;

    public InternalStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public InternalStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public InternalStaggeredGridLayoutManager setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return this;
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Taken before super.scrollVerticallyBy moves the children, so it describes the pre-scroll
        // state.
        boolean isChildAppear = LayoutManagerHelper.isChildPartlyAppearInParent(mRecyclerView);
        int scrollResult = super.scrollVerticallyBy(dy, recycler, state);
        LayoutManagerHelper.onScrolledByNestedParent(mRecyclerView, dy, scrollResult, isChildAppear);
        int r = LayoutManagerHelper.scrollVerticallyBy(mRecyclerView, dy, scrollResult);
        // Example: dy 50 and scrollResult 50; if the helper returns nonzero, RecyclerView is told
        // 0.
        if (r != 0) {
            return 0;
        } else {
            return scrollResult;
        }
    }
}
