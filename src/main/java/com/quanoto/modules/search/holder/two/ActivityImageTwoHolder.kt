/*
 * Binds an activity recommendation into a SearchAlbumItem cell, opens the activity URL with a
 * tracking extra when the cell is clicked, and registers the cell for exposure tracking. One
 * 1-based track position is computed per bind from the adapter position minus any header rows. The
 * navigation extra, the click event and the exposure record all share that position and the block
 * name list-event. The nested LayoutId class supplies the layout resource for this holder.
 */
package com.quanoto.modules.search.holder.two

import android.view.View
import androidx.annotation.Keep
import com.quanoto.modules.search.model.ActivityRecommend
import com.quanoto.modules.search.widget.album.SearchAlbumItem
import com.quanoto.modules.track.SkipAction
import com.quanoto.core.center.router.Router
import com.quanoto.modules.search.holder.BaseGoodsHolder
import com.quanoto.modules.search.holder.SearchBindContext
import app.search.track.SearchTrackUtils
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.exposure.ExposureTracker

/**
 * 活动分会场 双排
 */
@ItemBinding(model = ActivityRecommend::class, modelType = 2000, view = SearchAlbumItem::class)
class ActivityImageTwoHolder(view: View) : BaseGoodsHolder<ActivityRecommend>(view) {
    override fun bindVM(holderData: ActivityRecommend?, position: Int, extra: AdapterContext?) {
        // When the view is of another type, nothing is bound and no listener or exposure is set.
        if(itemView is SearchAlbumItem) {
            val headSize = if (extra is SearchBindContext) extra.headerCount() else 0
            // Headers are excluded so numbering starts at 1 on the first real item:
            // adapterPosition 5 with 2 headers gives "4".
            val trackPosition = ((adapterPosition - headSize) + 1).toString()
            (itemView as SearchAlbumItem).setData(holderData)
            itemView.setOnClickListener {
                val router = Router.from(context)
                    .route(holderData?.activityUrl)
                router.putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                        .buildTrackid(holderData?.srId)
                        .buildNextUrl(holderData?.activityUrl)
                        .buildUTScm(holderData?.utScm)
                        .buildUTBlock("list-event")
                        .builderUTPosition(trackPosition)
                        .buildUTLogMap(holderData?.utLogMap)
                        .commit())
                // putExtra runs before start, so the tracking extra is already on the router when
                // navigation begins.
                router.start()
                SearchTrackUtils.trackClick(context, "a215sy.page_kla_searchpage.list-event.$trackPosition", holderData?.utScm)
            }
            val params = HashMap<String, String?>()
            params["utlogmap"] = holderData?.utLogMap
            ExposureTracker.bindExposure(itemView, "list-event", trackPosition, holderData?.utScm, params)
        }
    }

    /**
     * 布局id Provider
     */
    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.layout_id_23
        }
    }
}
