/*
 * Gives every cell of a RecyclerView grid equal gaps. Each item gets right and bottom offsets of
 * one spacing, and items in the first column and first row also get left and top offsets, so the
 * outer border matches the gaps between cells. With any layout manager other than
 * GridLayoutManager, only the superclass offsets apply.
 */
package com.quanoto.media.video.picker;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Offset in pixels, written straight into the item's offset rect.
     */
    public final int spacing;

    static {
        ReportUtil.addClassCallTime(-229894259);
    }

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override // android.support.v7.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // Column and row come only from this position and the span count: with spanCount 3,
            // positions 0, 3 and 6 get a left offset, and positions 0, 1 and 2 get a top offset.
            int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
            // Items in the first column get left spacing, items in the first row get top spacing
            if (childLayoutPosition % spanCount == 0) {
                rect.left = this.spacing;
            }
            if (childLayoutPosition < spanCount) {
                rect.top = this.spacing;
            }
            rect.right = this.spacing;
            rect.bottom = this.spacing;
        }
    }
}
