/*
 * Binds an ActivityRecommend to a SearchAlbumHorizonItem row in the search results. On each bind
 * it computes a position label from the adapter position and header count, passes the model to the
 * view, and sets a click handler. That handler opens the activity URL through Router with a
 * skip-action extra holding tracking fields, then records a click event. It also registers
 * exposure tracking for the same block and position. All model fields are read with safe calls, so
 * a null model sends nulls along.
 */
package com.quanoto.modules.search.reconstruction.oldholder

import androidx.annotation.Keep
import android.view.View

import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.search.holder.BaseSearchHolder
import com.quanoto.modules.search.model.ActivityRecommend
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity
import com.quanoto.modules.search.widget.album.SearchAlbumHorizonItem
import com.quanoto.modules.track.SkipAction

import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import app.search.track.SearchTrackUtils
import com.quanoto.core.center.router.Router

@ItemBinding(model = ActivityRecommend::class, view = SearchAlbumHorizonItem::class, modelType = 1000)
class OldActivityImageHolder(view: View) : BaseSearchHolder<ActivityRecommend>(view) {

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.search_activity_image_holder
        }
    }

    override fun bindVM(data: ActivityRecommend?, position: Int, adapter: AdapterContext?) {
        // This gives a 1-based position after the headers. For example, adapter position 5 with
        // headerCount 2 gives "4".
        val utPosition = (this.adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString()
        // If the item view is not a SearchAlbumHorizonItem, nothing is bound, clickable or
        // tracked.
        if (itemView is SearchAlbumHorizonItem) {
            (itemView as SearchAlbumHorizonItem).setData(data)

            itemView.setOnClickListener(View.OnClickListener {
                // The skip action carries the track ID, the next URL, the block "list-event", the
                // position, the scm and the log map to the opened page.
                Router.from(context).url(data?.activityUrl).putExtra(
                        "com_quanoto_modules_track_skip_action",
                        SkipAction().startBuild()
                                .buildTrackid(data?.srId)
                                .buildNextUrl(data?.activityUrl)
                                .buildUTBlock("list-event").builderUTPosition(utPosition)
                                .buildUTScm(data?.utScm)
                                .buildUTLogMap(data?.utLogMap)
                                .commit()
                ).start()
                // The click is logged after navigation starts, using a spm string that ends in the
                // same position label.
                SearchTrackUtils.trackClick(context, "a215sy.page_kla_searchpage.list-event.$utPosition", data?.utScm)
            })
            // Exposure is registered on every bind, with the log map sent under the key
            // "utlogmap".
            ExposureTracker.trackExposure(itemView, "list-event", utPosition, data?.utScm, hashMapOf<String?, String?>().apply {
                put("utlogmap", data?.utLogMap)
            })
        }

    }

}
