/*
 * Binds a buy-list row into a SearchAlbumListView. bindVM gives the view its article list and a
 * numbered label, then sets or clears the card click that opens a single article. It also
 * registers exposure tracking for the row and its inner recycler view. LayoutId supplies the
 * layout resource for the card.
 */
package com.quanoto.modules.search.reconstruction.oldholder

import android.arch.lifecycle.LifecycleOwner
import android.support.annotation.Keep
import android.view.View
import android.view.ViewGroup
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.holder.BaseSearchHolder
import com.quanoto.modules.search.model.buy.BuyListData
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity
import com.quanoto.modules.search.widget.album.SearchAlbumListView
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.exposure.ExposureTracker
import java.util.HashMap

@ItemBinding(view = SearchAlbumListView::class, model = BuyListData::class, modelType = 1000)
class OldBuyListHolder(view: View) : BaseSearchHolder<BuyListData>(view) {

    override fun bindVM(data: BuyListData?, position: Int, adapter: AdapterContext?) {
        // Every step below is skipped when itemView is not a SearchAlbumListView.
        if (itemView is SearchAlbumListView) {
            (itemView as SearchAlbumListView).setData(data?.articleList,
                "${position - OldSearchCategoryActivity.headerCount + 1}")
            val articleList = data?.articleList
            // Only a one-article list gets a card-wide click listener. Any other list clears the
            // listener a recycled card kept.
            if (articleList != null && articleList.size == 1) {
                itemView.setOnClickListener(ActivitySkipClickListener(articleList, this@OldBuyListHolder, position))
            } else {
                itemView.setOnClickListener(null)
            }
            // context must be a LifecycleOwner, or this cast throws.
            ExposureTracker.attach(context as LifecycleOwner,
                    itemView.findViewById<ViewGroup>(R.id.search_album_recycler_view),
                    itemView)
            val map = HashMap<String, Any?>()
            val trackArticleList = data?.articleList
            // Only the first article's log map goes into the exposure extras, and a null or empty
            // list sends an empty map.
            if (trackArticleList != null && trackArticleList.isNotEmpty()) {
                map["utlogmap"] = trackArticleList[0].getUtLogMap()
            }
            // This uses the same label formula as setData above, so position 4 with headerCount 1
            // reports "4".
            ExposureTracker.bindExposure(itemView, "list-list",
                "${position - OldSearchCategoryActivity.headerCount + 1}",
                null, map)
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.search_album_list_view
        }
    }
}
