/*
 * Binds a list-of-articles row in search results: the view gets the articles and a 1-based label
 * position, a tap handler is set only for a single article, and an exposure is recorded with the
 * first article's log map.
 */
package com.quanoto.modules.search.holder.one

import android.view.View
import androidx.annotation.Keep
import com.quanoto.modules.search.model.buy.BuyListData
import com.quanoto.modules.search.widget.album.SearchAlbumListView
import com.quanoto.modules.search.holder.BaseGoodsHolder
import com.quanoto.modules.search.holder.SearchBindContext
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.exposure.ExposureTracker

@ItemBinding(model = BuyListData::class, modelType = 1000, view = SearchAlbumListView::class)
class BuyListHolder(view: View?) : BaseGoodsHolder<BuyListData?>(view) {

    /**
     * Uses the position passed by the adapter, not adapterPosition.
     */
    override fun bindVM(data: BuyListData?, position: Int, bindContext: AdapterContext?) {
        (itemView as? SearchAlbumListView)?.let { itemView ->
            val headerCount = (bindContext as? SearchBindContext)?.headerCount() ?: 0
            // The label skips header rows: position 3 with 1 header gives "3".
            itemView.setData(data?.articleList, (position - headerCount+1).toString())
            // Only a one-article list opens on a tap; any other model clears what a recycled view kept.
            val articleList = data?.articleList
            if (articleList != null && articleList.size == 1)
                itemView.setOnClickListener(ClickListener(articleList, this, position, headerCount))
            else
                itemView.setOnClickListener(null)

            val argsMap = HashMap<String, String?>()
            data?.articleList?.firstOrNull()?.let {
                argsMap["utlogmap"] = it.utLogMap
            }
            // Exposure position is position + 1 without subtracting headers, so position 3 reports
            // "4" while the label above shows "3".
            ExposureTracker.track(itemView, "list-list", (position + 1).toString(), null, argsMap)
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get() = R.layout.sa_search_album_list_view
    }
}
