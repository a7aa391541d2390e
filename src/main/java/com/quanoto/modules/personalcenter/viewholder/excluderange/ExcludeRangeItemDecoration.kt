/*
 * Spaces the cards of a horizontal list: the first card gets a 12dp left inset, each later card
 * gets 5dp on the left, and the last card also gets 12dp on the right.
 */
package com.quanoto.modules.personalcenter.viewholder.excluderange

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import app.util.DensityUtils

/**
 * 条目间距
 */
internal class ExcludeRangeItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        var len = state.itemCount

        if (len > 0) {
            val postion = parent.getChildLayoutPosition(view)

            // Views with no layout position (negative) keep zero offsets.
            if (postion >= 0) {
                // With a single item only this branch runs, so it gets no right inset; with three
                // items the left/right insets are 12/0, 5/0 and 5/12 dp.
                if (postion == 0) {
                    outRect.left = DensityUtils.dpToPx(12)
                } else {
                    if (postion == len - 1) {
                        outRect.right = DensityUtils.dpToPx(12)
                    }

                    outRect.left = DensityUtils.dpToPx(5)
                }
            }
        }
    }
}
