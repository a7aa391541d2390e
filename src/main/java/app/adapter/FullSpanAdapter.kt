/*
 * Makes a BrickAdapter suited to a staggered grid. Every holder except RecFeedItemHolder spans the
 * full row. The whole list is redrawn when RecFeedManager2 signals a refresh or when items are
 * inserted. The refresh callback is registered only while the adapter is attached to a
 * RecyclerView.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.activity.result.RecFeedItemHolder
import app.ui.corner.ListItem
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry
import com.quanoto.modules.main.manager.RecFeedManager2

class FullSpanAdapter(typeFactory: ViewHolderRegistry): BrickAdapter(typeFactory) {

    /**
     * Held in one field so the same instance is passed to both register and unregister.
     */
    val refreshListener = RecFeedManager2.Refreshable {
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        RecFeedManager2.registerRefreshable(refreshListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        RecFeedManager2.unregisterRefreshable(refreshListener)
    }

    fun <D : ListItem> insertItems(datas: List<D>?, position: Int) {
        // Copies the property into a local so the null check below covers the same reference that
        // is used.
        val items = items
        if (items != null) {
            if (datas != null) {
                items.addAll(position, datas)
            }
            // Runs even when datas is null, so the list is still redrawn.
            notifyDataSetChanged()
        }
    }

    override fun onViewAttachedToWindow(holder: CommViewHolder<*>) {
        super.onViewAttachedToWindow(holder)
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = holder !is RecFeedItemHolder
        }
    }
}
