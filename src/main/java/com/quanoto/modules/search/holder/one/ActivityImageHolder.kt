/*
 * Binds an activity-recommendation card in search results: it shows the data, opens the activity
 * URL on a tap and records click and exposure events. The click route, the click trace and the
 * exposure all share the block name "list-event" and one 1-based position counted after header
 * rows.
 */
package com.quanoto.modules.search.holder.one

import android.view.View
import androidx.annotation.Keep
import com.quanoto.modules.search.model.ActivityRecommend
import com.quanoto.modules.search.widget.album.SearchAlbumHorizonItem
import com.quanoto.modules.track.SkipAction
import com.quanoto.core.center.router.Router
import com.quanoto.modules.search.holder.BaseGoodsHolder
import com.quanoto.modules.search.holder.SearchBindContext
import app.search.track.SearchTrackUtils
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.exposure.ExposureTracker

@ItemBinding(model = ActivityRecommend::class, modelType = 1000, view = SearchAlbumHorizonItem::class)
class ActivityImageHolder(view: View) : BaseGoodsHolder<ActivityRecommend>(view) {


    override fun bindVM(data: ActivityRecommend?, index: Int, bindContext: AdapterContext?) {
        // Without a SearchBindContext no headers are assumed, so headerCount is 0.
        val headerCount = (bindContext as? SearchBindContext)?.headerCount() ?: 0
        // Computed once at bind time and captured by the click listener; with 2 headers,
        // adapterPosition 2 gives "1".
        val position = (adapterPosition - headerCount + 1).toString()
        // Any other item view type gets no data, listener or exposure.
        if (itemView is SearchAlbumHorizonItem) {
            (itemView as SearchAlbumHorizonItem).setData(data)
            itemView.setOnClickListener {
                val router = Router.with(context)
                        .url(data?.activityUrl)
                // The skip action travels with the route as an extra, carrying the search id,
                // target URL, UT scm and log map.
                router.put("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                .buildTrackid(data?.srId)
                                .buildNextUrl(data?.activityUrl)
                                .buildUTBlock("list-event")
                                .builderUTPosition(position)
                                .buildUTScm(data?.utScm)
                                .buildUTLogMap(data?.utLogMap)
                                .commit()
                        )
                router.start()
                SearchTrackUtils.trackClick(context, "a215sy.page_kla_searchpage.list-event.${position}", data?.utScm)
            }

            val argsMap = HashMap<String, String?>()
            argsMap["utlogmap"] = data?.utLogMap

            // utlogmap is put even when data is null, as a null value.
            ExposureTracker.track(itemView, "list-event", position, data?.utScm, argsMap)
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get() = R.layout.sa_rv_item
    }
}
