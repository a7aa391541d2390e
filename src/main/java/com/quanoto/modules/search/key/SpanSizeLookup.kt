/*
 * Makes the "more" entry of the ranking grid span the full width, while every other item takes one
 * column.
 */
package com.quanoto.modules.search.key

import androidx.recyclerview.widget.GridLayoutManager
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.search.model.SearchKeyRankMoreItem

class SpanSizeLookup(
    private val adapter: BrickAdapter,
    private val registry: DefaultViewHolderRegistry,
    private val manager: GridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // The registry is asked for the SearchKeyRankMoreItem view type on each call, and
        // spanCount is read from the manager at call time, so a changed span count applies at
        // once.
        return if (adapter.getItemViewType(position) == registry.getViewType(
                SearchKeyRankMoreItem::class.java,
                -1
            )
        ) manager.spanCount else 1
    }
}
