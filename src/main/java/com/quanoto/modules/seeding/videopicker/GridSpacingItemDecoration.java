/*
 * Adds equal spacing around the cells of a grid. Every cell gets right and bottom spacing, cells
 * in the first column also get left spacing, and cells in the first row also get top spacing.
 * Outer edges and inner gaps are therefore all one spacing wide. Other layout managers get only
 * the base offsets.
 */
package com.quanoto.modules.seeding.videopicker;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    static {
        ReportUtil.addClassCallTime(710209445);
    }

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            int position = parent.getChildLayoutPosition(view);
            // The column comes from the raw position, which treats every item as one span. With
            // spanCount 3, positions 0, 3 and 6 get a left offset, and positions 0 to 2 get a top
            // offset.
            boolean leftMost = position % spanCount == 0;
            if (leftMost) {
                outRect.left = spacing;
            }
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = outRect.right = spacing;
        }
    }
}
