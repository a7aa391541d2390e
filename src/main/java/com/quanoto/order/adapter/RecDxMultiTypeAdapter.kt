package com.quanoto.order.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.main.manager.RecFeedManager2
import com.quanoto.order.holder.OrderRecDxHolder
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * MultiTypeAdapter that redraws all items whenever RecFeedManager2 reports a data change.
 */
class RecDxMultiTypeAdapter(config: HolderTypeRegistry) : MultiTypeAdapter(config) {
    /**
     * One listener instance is kept so that onDetachedFromRecyclerView unregisters the same object
     * that onAttachedToRecyclerView registered.
     */
    private val refreshListener = object : RecFeedManager2.Refreshable {
        override fun refresh() {
            notifyDataSetChanged()
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(952465328)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<*>) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        // Only staggered-grid items are adjusted. Every holder except OrderRecDxHolder spans all
        // columns, while OrderRecDxHolder items take a single column. Layout params from other
        // layout managers are left unchanged.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = holder !is OrderRecDxHolder
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Refresh callbacks reach this adapter only between attachment and detachment, so a
        // detached adapter is never redrawn.
        RecFeedManager2.registerRefreshable(refreshListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        RecFeedManager2.unregisterRefreshable(refreshListener)
    }
}
