/*
 * Adds horizontal spacing around the strip's items: 12dp before the first item, 5dp before each
 * later item, and 12dp after the last one.
 */
package com.quanoto.modules.personalcenter.viewholder.excluderange;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // The count comes from the layout state, so it includes the appended check-more entry,
        // which then receives the trailing 12dp.
        int itemCount = state.getItemCount();
        if (itemCount > 0) {
            int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
            // A child without a layout position, reported as -1, gets no offsets.
            if (childLayoutPosition > -1) {
                // With a single item, the first branch wins, so it gets only the 12dp on the left
                // and no right spacing.
                if (childLayoutPosition == 0) {
                    rect.left = DensityUtils.dpToPx(12);
                } else if (childLayoutPosition == itemCount - 1) {
                    rect.right = DensityUtils.dpToPx(12);
                    rect.left = DensityUtils.dpToPx(5);
                } else {
                    rect.left = DensityUtils.dpToPx(5);
                }
            }
        }
    }
}
