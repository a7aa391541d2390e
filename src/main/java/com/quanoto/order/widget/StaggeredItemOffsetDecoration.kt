/*
 * Adds outer spacing to recommendation feed cards laid out by a StaggeredGridLayoutManager. For
 * each child, getItemOffsets checks the layout params and view holder type, then pads the left or
 * right side according to the span index. Other items keep the offsets set by the superclass.
 */
package com.quanoto.order.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder
import com.quanoto.modules.main.manager.RecFeedManager2

import app.activity.result.RecFeedItemHolder
import app.recommend3.RecFeedViewHolder

/**
 * 瀑布流中推荐商品卡片按所在列增加外侧边距
 */
class StaggeredItemOffsetDecoration : RecyclerView.ItemDecoration() {
    /**
     * Only a RecFeedItemHolder, or a RecyclerViewHolder wrapping a RecFeedViewHolder, gets
     * spacing. Span 0 gets left padding, and span 1 gets right padding.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Any exception stops the method and leaves outRect with whatever values were set before
        // it was thrown.
        try {
            val layoutParams = view.layoutParams
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                val position = layoutParams.spanIndex
                val viewHolder = parent.getChildViewHolder(view)
                val needItemSpace = viewHolder is RecFeedItemHolder
                        || (viewHolder is RecyclerViewHolder && viewHolder.innerViewHolder as? RecFeedViewHolder != null)
                if (needItemSpace) {
                    //增加左右边距
                    if (position % 2 == 0) {
                        outRect.left = RecFeedManager2.getLargeSpacingPx()
                    } else {
                        outRect.right = RecFeedManager2.getLargeSpacingPx()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
