/*
 * Gives every list item a one-pixel top offset, leaving the other offsets as the base class sets
 * them.
 */
package com.quanoto.modules.answer.answersearch

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TopSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = 1
    }
}
