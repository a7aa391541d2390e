/*
 * Binds an ActivityRecommend to a SkuCollectionView as one tile of a two-column grid. bindVM fills
 * the view, sizes it, and registers a click handler, exposure tracking and UT info, in that order.
 * Click routing and exposure data each split on activityType: type 7 gets its own zone and block
 * labels, and every other value, including a null model, takes the commodity-set path. Item
 * positions are made relative to the list header by subtracting
 * OldSearchCategoryActivity.headerCount. The nested LayoutId class supplies the layout resource
 * used for this holder.
 */
package com.quanoto.modules.search.reconstruction.oldholder

import android.support.annotation.Keep
import android.view.View
import android.view.ViewGroup
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.holder.BaseSearchHolder
import com.quanoto.modules.search.model.ActivityRecommend
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity
import com.quanoto.modules.search.widget.collection.SkuCollectionView
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.exposure.ExposureTracker
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

/**
 * Links model type 2002 and SkuCollectionView to this holder, so the adapter builds it for those
 * items.
 */
@ItemBinding(model = ActivityRecommend::class, view = SkuCollectionView::class, modelType = 2002)
class OldSkuCollectTwoHolder(view: View) : BaseSearchHolder<ActivityRecommend>(view) {
    // Two columns: screen width minus 18dp of spacing, split in half
    private val width: Int = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(18)) / 2

    companion object {
        init {
            ReportUtil.addClassCallTime(-1380275717)
        }
    }

    /**
     * Does all of its work only when itemView really is a SkuCollectionView; any other view is
     * left untouched.
     */
    override fun bindVM(model: ActivityRecommend?, position: Int, adapter: AdapterContext) {
        if (itemView is SkuCollectionView) {
            (itemView as SkuCollectionView).bindData(model)
            // The listener captures the model and position from this bind call, so a rebind
            // replaces it with the new values.
            itemView.setOnClickListener {
                ClickTracker.trackClick(it)
                // Type 7 routes with the "gettogether" UT block, and its UT position is position +
                // 1 with no header offset; for example, position 5 gives "6".
                if (model != null && model.activityType == 7){
                    Router.from(context)
                            .url(model.activityUrl)
                            .putExtra("com_quanoto_modules_track_skip_action",
                                    SkipAction()
                                            .startBuild()
                                            .buildID(key)
                                            .buildActionType("page")
                                            .buildZone("凑单集")
                                            .buildPosition((position - OldSearchCategoryActivity.headerCount + 1).toString())
                                            .buildUTBlock("gettogether")
                                            .buildUTScm(model.utScm)
                                            .buildUTLogMap(model.utLogMap)
                                            .builderUTPosition((position + 1).toString())
                                            .buildPosition((position + 1).toString())
                                            .commit() as Serializable)
                            .start()
                }else {
                    // Reached for every non-7 type and for a null model. The structure label is
                    // picked from the type: 2 and 3 each have their own label, and any other type
                    // gets a third one. The zone position subtracts the header count; with
                    // position 5 and headerCount 2 it becomes "4".
                    Router.from(context)
                            .url(model?.activityUrl)
                            .putExtra("com_quanoto_modules_track_skip_action",
                                    SkipAction()
                                            .startBuild()
                                            .buildID(key)
                                            .buildZone("列表-商品集")

                                            .buildNextType("商品集")
                                            .buildScm(model?.scmInfo)
                                            .buildStructure(if (model != null && model.activityType == 2) "新品集" else if (model != null && model.activityType == 3) "热销集" else "个性化集")
                                            .buildPosition((position - OldSearchCategoryActivity.headerCount + 1).toString())
                                            .buildTrackid(model?.srId)
                                            .buildUTScm(model?.utScm)
                                            .buildResId(model?.srId)
                                            .buildUTLogMap(model?.utLogMap)
                                            .builderUTPosition((position - OldSearchCategoryActivity.headerCount + 1).toString())
                                            .buildUTBlock("list-commodityset")
                                            .commit() as Serializable)
                            .start()
                }
            }
            // Fixes the tile size: height is the column width plus 142.5dp. For example, a 1080px
            // screen at density 3 gives a width of (1080 - 54) / 2 = 513px.
            itemView.layoutParams = ViewGroup.LayoutParams(width, width + DensityUtils.floatDpToPx(142.5f))
            // Builds the exposure payload now, so it reflects this bind's model and
            // adapterPosition.
            ExposureTracker.track(itemView, getSkuCollectExposureTrack(model))


            // The UT log map is passed under the "utlogmap" key, and a null value is stored when
            // the model is null.
            val map = mutableMapOf<String, Any?>()
            map["utlogmap"] = model?.utLogMap
            // Uses adapterPosition rather than the bound position parameter, with the same header
            // offset that click tracking applies.
            TrackUtils.setUtInfo(
                    itemView,
                    "list-commodityset",
                    (adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString(),
                    model?.utScm,
                    map)
        }
    }

    /**
     * Builds a track with one ExposureItem, keeping the type-7 versus other split used for clicks,
     * and stamps it with this holder's page and key.
     */
    private fun getSkuCollectExposureTrack(recommend: ActivityRecommend?): ExposureTrack {
        val partExposureTrack = ExposureTrack()
        // For type 7, only the zone and position are set on the item; scm, URL and ids are left
        // unset.
        if (recommend != null && recommend.activityType == 7){
            partExposureTrack.actionType = "exposure"
            partExposureTrack.action = "exposure"
            partExposureTrack.type = page
            partExposureTrack.id = key
            val partExposureItem = ExposureItem()
            partExposureItem.Zone = "凑单集"
            partExposureItem.position = (adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString()
            val exContent: MutableList<ExposureItem> = ArrayList()
            exContent.add(partExposureItem)
            partExposureTrack.exContent = exContent
        }else{
            // For the non-7 path, the item also carries the scm, the next URL and srId as both
            // trackid and resId, all of which can be null when the recommend is null.
            partExposureTrack.actionType = "商品集出现"
            partExposureTrack.action = "exposure"
            partExposureTrack.type = page
            partExposureTrack.id = key
            val partExposureItem = ExposureItem()
            partExposureItem.scm =recommend?.scmInfo
            partExposureItem.nextType = "商品集"
            partExposureItem.Structure = "商品集"
            partExposureItem.Zone = "列表-商品集"
            partExposureItem.position = (adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString()
            partExposureItem.nextUrl = recommend?.activityUrl
            partExposureItem.trackid = recommend?.srId
            partExposureItem.resId = recommend?.srId
            val exContent: MutableList<ExposureItem> = ArrayList()
            exContent.add(partExposureItem)
            partExposureTrack.exContent = exContent
        }

        return partExposureTrack
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(-1279769970)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        /**
         * Every holder of this type inflates search_sku_collection_view.
         */
        override fun get() = R.layout.search_sku_collection_view
    }
}
