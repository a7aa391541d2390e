/*
 * Adds horizontal spacing in a RecyclerView: 9dp before the first item, 6dp before every later
 * item, and 9dp after the last item.
 */
package com.quanoto.modules.message.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import shared.app.base.util.ScreenUtils;

public final class ShopItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // With no adapter the count is 0, so the last-item check compares against -1.
        int itemCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // With a single item, position 0 matches this branch first, so it gets only the 9dp left
        // inset and no right inset.
        if (childAdapterPosition == 0) {
            rect.left = ScreenUtils.dpToPx(9);
        } else if (childAdapterPosition == itemCount - 1) {
            rect.right = ScreenUtils.dpToPx(9);
            rect.left = ScreenUtils.dpToPx(6);
        } else {
            rect.left = ScreenUtils.dpToPx(6);
        }
    }
}
