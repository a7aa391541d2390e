/*
 * Pads grid cells so that the gap between cells and at the outer edges equals spacing. Only the
 * first column gets left padding and only the first row gets top padding, while every cell gets
 * right and bottom padding. Layout managers other than GridLayoutManager get no offsets from this
 * class.
 */
package com.quanoto.modules.seeding.videopicker

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(@JvmField val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val manager = parent.layoutManager
        if (manager is GridLayoutManager) {
            val spanCount: Int = manager.spanCount
            val position = parent.getChildLayoutPosition(view)
            //如果列表中item的位置是第一列的话，左边给预设的spacing值
            if (position % spanCount == 0) {
                outRect.left = spacing
            }
            //如果列表中item的位置在第一行的话，上边给预设的spacing值
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.right = spacing
            outRect.bottom = spacing
        }
    }
}
