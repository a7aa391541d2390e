/*
 * Linear layout manager that reports each of its vertical scrolls to a nested parent list through
 * LayoutManagerHelper. setNestedParent supplies that parent and returns this, so it can be chained
 * after construction. Each scroll samples the child's visibility in the parent, lets the
 * superclass scroll, and then passes both the requested and the consumed distance to the helper
 * twice. The first call is the nested-parent notification, the second the follow-up scroll.
 */
package com.quanoto.modules.main.csection.container.nested;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.nestedscroll.recyclerview.helper.LayoutManagerHelper;

public class NestedLinearLayoutManager extends LinearLayoutManager {
    public RecyclerView nestedParent;
    public int scrollOffset = 0;

    public NestedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NestedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NestedLinearLayoutManager setNestedParent(RecyclerView nestedParent) {
        this.nestedParent = nestedParent;
        return this;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Sampled before the superclass scroll moves anything, so the helper gets the visibility
        // as it was when this scroll step began.
        boolean isFullAppearInParent = LayoutManagerHelper.isChildPartlyAppearInParent(nestedParent);
        int consumed = super.scrollVerticallyBy(dy, recycler, state);
        LayoutManagerHelper.onScrolledByNestedParent(nestedParent, dy, consumed, isFullAppearInParent);
        // consumed can be smaller than dy when the list reaches an edge. Both helper calls get
        // both values, e.g. dy 50 with consumed 20 leaves 30 unused by this list, and consumed is
        // still returned unchanged.
        LayoutManagerHelper.scrollVerticallyBy(nestedParent, dy, consumed);
        return consumed;
    }
}
