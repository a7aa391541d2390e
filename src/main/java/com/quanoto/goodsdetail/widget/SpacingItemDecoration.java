/*
 * Sets only left and right item offsets: a fixed edge gap before the first item and after the
 * last, and a fixed inner gap after every other item.
 */
package com.quanoto.goodsdetail.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int innerSpacing;
    public int edgeSpacing;

    public SpacingItemDecoration(int innerSpacingDp, int leftEdgeSpacing) {
        this.innerSpacing = DensityUtils.scaleInt(innerSpacingDp);
        this.edgeSpacing = DensityUtils.scaleInt(leftEdgeSpacing);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = state.getItemCount();
        int lastIndex = itemCount - 1;

        int position = parent.getChildLayoutPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // With edge 16 and inner 8 over three items the offsets are (16, 8), (0, 8), (0, 16). A
        // single item takes this branch, so its right side gets inner spacing, not the edge.
        if (position == 0) {
            outRect.left = edgeSpacing;
            outRect.right = innerSpacing;
        } else if (position == lastIndex) {
            outRect.left = 0;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = 0;
            outRect.right = innerSpacing;
        }
    }
}
