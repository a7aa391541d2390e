/*
 * Binds an ActivityRecommend collection card into a SkuCollectionHorizontalView, sends its click
 * to the activity URL with a tracking SkipAction, and registers exposure for the card. Where the
 * click leads depends on the activity type. Type 7 opens getActivityUrl() under the gettogether
 * block. Any other type opens activityUrl under list-commodityset, with a structure label chosen
 * for type 2, type 3 or anything else.
 */
package com.quanoto.modules.search.holder.one

import android.view.View
import androidx.annotation.Keep
import com.quanoto.modules.search.model.ActivityRecommend
import com.quanoto.modules.search.widget.collection.SkuCollectionHorizontalView
import com.quanoto.modules.track.SkipAction
import com.quanoto.core.center.router.Router
import com.quanoto.modules.search.holder.BaseGoodsHolder
import com.quanoto.modules.search.holder.SearchBindContext
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.exposure.ExposureTracker

@ItemBinding(model = ActivityRecommend::class, modelType = 1002, view = SkuCollectionHorizontalView::class)
class SkuCollectHolder(view: View) : BaseGoodsHolder<ActivityRecommend>(view) {
    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.search_sku_collection_horizontal
        }
    }

    override fun bindVM(model: ActivityRecommend?, position: Int, bindContext: AdapterContext?) {
        // Binding happens only when the item view is a SkuCollectionHorizontalView.
        if (this.itemView is SkuCollectionHorizontalView) {
            // items placed before the results, subtracted so positions count from the first result
            val headerCount = if (bindContext is SearchBindContext) bindContext.headerCount() else 0
            (this.itemView as SkuCollectionHorizontalView).bindData(model)
            // The listener captures this bind's model and position, and each rebind replaces it.
            this.itemView.setOnClickListener {
                // A null model fails this check and takes the else branch.
                if (model?.getActivityType() == 7) {
                    Router.from(context).url(model?.getActivityUrl()).putExtra("com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild().buildID(key)
                                    .buildActionType("page")
                                    .buildZone("凑单集")
                                    .buildPosition((position - headerCount + 1).toString())
                                    .buildUTBlock("gettogether")
                                    .buildUTScm(model?.getUtScm())
                                    .buildUTLogMap(model?.getUtLogMap())
                                    .builderUTPosition((position + 1).toString())
                                    .commit()).start()
                } else {
                    Router.from(context).url(model?.activityUrl).putExtra("com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild().buildID(key).buildZone("列表-商品集")
                                    .buildNextType("商品集")
                                    .buildScm(model?.scmInfo)
                                    .buildStructure(if (model?.getActivityType() == 2) "新品集" else if (model?.getActivityType() == 3) "热销集" else "个性化集")
                                    .buildPosition((position - headerCount + 1).toString())
                                    .buildTrackid(model?.srId)
                                    .buildResId(model?.srId)
                                    .buildUTScm(model?.getUtScm())
                                    .buildUTLogMap(model?.getUtLogMap())
                                    .buildUTBlock("list-commodityset")
                                    .commit()
                    ).start()
                }
            }
            val extraData = HashMap<String, String?>()
            extraData["utlogmap"] = model?.getUtLogMap()
            // Exposure uses the raw position plus one, without subtracting headers, and sends the
            // model's utLogMap as extra data.
            ExposureTracker.track(itemView, "list-commodityset",(position + 1).toString(), model?.utScm, extraData)
        }
    }
}
