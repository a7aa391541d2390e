/*
 * Grid layout manager that wraps each vertical scroll with LayoutManagerHelper calls, so a
 * nested-scroll helper sees how much of the requested distance the grid consumed and can override
 * the value reported back.
 */
package com.taobao.nestedscroll.recyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.nestedscroll.recyclerview.helper.LayoutManagerHelper;

public class InternalGridLayoutManager extends GridLayoutManager {

    /**
     * Owning view passed to every helper call; it stays null until setRecyclerView is called.
     */
    private RecyclerView mRecyclerView;

    public InternalGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public InternalGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public InternalGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public InternalGridLayoutManager setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return this;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Sampled before super scrolls, so it reflects the position before this step.
        boolean isChildAppear = LayoutManagerHelper.isChildPartlyAppearInParent(mRecyclerView);
        int scrollResult = super.scrollVerticallyBy(dy, recycler, state);
        LayoutManagerHelper.onScrolledByNestedParent(mRecyclerView, dy, scrollResult, isChildAppear);
        int r = LayoutManagerHelper.scrollVerticallyBy(mRecyclerView, dy, scrollResult);
        // A nonzero helper result reports zero pixels consumed to RecyclerView, even if the grid
        // itself moved.
        if (r != 0) {
            return 0;
        } else {
            return scrollResult;
        }
    }

}
