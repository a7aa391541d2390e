/*
 * Gives every RecyclerView item a 6 dp gap on its right edge, converted to pixels on each offset
 * query.
 */
package com.quanoto.modules.search.widget.album;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

/**
 * Adds a fixed right spacing after each album list item.
 */
public final class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The base call zeroes the rect, so only the right edge gets space.
        outRect.right = DensityUtils.dpToPx(6);
    }
}
