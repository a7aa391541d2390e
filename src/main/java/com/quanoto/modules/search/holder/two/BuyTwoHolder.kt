/*
 * Shows the first article of a buy-list entry in a SearchAlbumView, opens that article's activity
 * URL with a tracking extra on click, and registers the view for exposure under the block
 * list-list. Only the first element of articleList is used. Entries with no articles are skipped
 * before anything is bound. Two position schemes coexist: the legacy position excludes header
 * rows, while the UT position and the exposure position are simply position plus one.
 */
package com.quanoto.modules.search.holder.two

import android.view.View
import androidx.annotation.Keep
import com.quanoto.modules.search.model.buy.BuyListData
import com.quanoto.modules.search.widget.album.SearchAlbumView
import com.quanoto.modules.track.SkipAction
import com.quanoto.core.center.router.Router
import com.quanoto.modules.search.holder.BaseGoodsHolder
import com.quanoto.modules.search.holder.SearchBindContext
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.exposure.ExposureTracker

/**
 * 清单列表
 */
@ItemBinding(model = BuyListData::class, modelType = 2000, view = SearchAlbumView::class)
class BuyTwoHolder(view: View) : BaseGoodsHolder<BuyListData>(view) {
    override fun bindVM(holderData: BuyListData?, position: Int, extra: AdapterContext?) {
        if(itemView is SearchAlbumView) {
            val headSize = if (extra is SearchBindContext) extra.headerCount() else 0
            // The early return also skips setting the click listener and the exposure, so those
            // steps run only when at least one article exists.
            if (holderData?.articleList.isNullOrEmpty()) return
            val article = holderData?.articleList?.get(0)
            (itemView as SearchAlbumView).bindData(article)
            itemView.setOnClickListener {
                val router = Router.from(context)
                    .route(article?.activityUrl)
                // With position 3 and one header, buildPosition gets "3" while builderUTPosition
                // gets "4", because only the former subtracts headers.
                router.putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                        .buildID(key)
                        .buildZone("列表-清单")
                        .buildNextType("清单")
                        .buildScm(article?.scmInfo)
                        .buildPosition(((position - headSize) + 1).toString())
                        .buildNextId(article?.articleId.toString())
                        .buildNextUrl(article?.activityUrl)
                        .buildTrackid(article?.srId)
                        .buildResId(article?.srId)
                        .buildUTScm(article?.utScm)
                        .buildUTLogMap(article?.utLogMap)
                        .buildUTBlock("list-list")
                        .builderUTPosition((position + 1).toString())
                        .commit())
                router.start()
            }
            val params = HashMap<String, String?>()
            params["utlogmap"] = article?.utLogMap

            ExposureTracker.bindExposure(itemView, "list-list", (position + 1).toString(), article?.utScm, params)
        }
    }

    /**
     * 布局id Provider
     */
    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.layout_id_24
        }
    }
}
