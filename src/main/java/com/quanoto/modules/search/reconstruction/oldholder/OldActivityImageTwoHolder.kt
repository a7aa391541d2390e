/*
 * Binds an ActivityRecommend model of list type 2000 into a SearchAlbumItem, and registers a click
 * handler and an exposure record for it. Its 1-based position comes from adapterPosition minus the
 * static header count on OldSearchCategoryActivity. The same position string feeds the SkipAction,
 * the click report and the exposure. The nested LayoutId provides the layout resource.
 */
package com.quanoto.modules.search.reconstruction.oldholder

import android.view.View
import androidx.annotation.Keep
import com.quanoto.modules.search.model.ActivityRecommend
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity
import com.quanoto.modules.search.widget.album.SearchAlbumItem
import com.quanoto.modules.track.SkipAction
import com.taobao.codetrack.sdk.util.ReportUtil
import com.quanoto.core.center.router.Router
import com.quanoto.modules.search.holder.BaseGoodsHolder
import app.search.track.SearchTrackUtils
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.exposure.ExposureTracker
import java.util.HashMap

@ItemBinding(modelType = 2000, model = ActivityRecommend::class, view = SearchAlbumItem::class)
class OldActivityImageTwoHolder(itemView: View?) : BaseGoodsHolder<ActivityRecommend>(itemView) {
    companion object {
        init {
            ReportUtil.addClassCallTime(149748028)
        }
    }

    override fun bindVM(model: ActivityRecommend?, position: Int, bindContext: AdapterContext?) {
        // This is computed once per bind and reused by later clicks: with adapterPosition 3 and
        // headerCount 1, it is "3".
        val pos = "${adapterPosition - OldSearchCategoryActivity.headerCount + 1}"
        (itemView as? SearchAlbumItem)?.let {
            it.setData(model)
            it.setOnClickListener {
                Router.from(context).url(model?.activityUrl).putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildTrackid(model?.srId).buildNextUrl(model?.activityUrl).buildUTScm(model?.utScm).buildUTBlock("list-event").builderUTPosition(pos).buildUTLogMap(model?.utLogMap).commit()).start()

                // The click path ends with the same 1-based position as the exposure.
                SearchTrackUtils.trackClick(context, "a215sy.page_kla_searchpage.list-event.$pos",
                        model?.utScm)
            }

            // The value may be null when the model or its utLogMap is null.
            val map = HashMap<String, String?>()
            map["utlogmap"] = model?.utLogMap
            ExposureTracker.trackExposure(it, "list-event", pos, model?.utScm, map)
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(-2125165459)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        /**
         * The layout comes from the app-level R class rather than a module R.
         */
        override fun get(): Int {
            return com.quanoto.R.layout.layout_id_23
        }
    }
}
