/*
 * Binds the trailing "view more" card of the shop-dynamic list. Each bind attaches a fixed
 * exposure record and a click listener. The listener opens the model's url through Router with a
 * SkipAction whose position is the literal "查看更多" rather than a number, so this card is told apart
 * from feed items sharing the same zone.
 */
package com.quanoto.modules.personalcenter.holder.shopdynamic

import android.text.TextUtils
import android.view.View
import com.quanoto.core.center.router.Router
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.personalcenter.model.ShopDynamicMoreModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.exposure.ExposureTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

@ItemBinding(model = ShopDynamicMoreModel::class)
class ShopDynamicMoreHolder  constructor(itemView: View):BaseViewHolder<ShopDynamicMoreModel>(itemView){
    /**
     * The listener is set again on every bind so that it captures the current model's url.
     */
    override fun bindVM(newList: ShopDynamicMoreModel?, position: Int, adapterContext: AdapterContext?) {
        ExposureTracker.setExposureTrack(itemView, getExposureTrack())
        itemView.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override
            fun onClick(v: View) {
                ClickTracker.trackClick(v)
                // The url comes from the parent model's moreUrl and can be null or empty; in that
                // case the tap does nothing beyond click tracking.
                if (!TextUtils.isEmpty(newList?.url)) {
                    Router.from(itemView.context).url(newList?.url)
                            .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                    .buildZone("店铺动态模块")
                                    .buildActionType("打开店铺动态h5")
                                    .buildPosition("查看更多").commit())
                            .start()
                }
            }
        })
    }
    /**
     * The record has a fixed action type, and its position is the same literal used in the
     * SkipAction, with no scm, because the card has no article behind it.
     */
    private fun getExposureTrack(): ExposureTrack {
        val track = ExposureTrack()
        track.actionType = "坑位查看更多曝光"
        val list = ArrayList<ExposureItem>()
        val exposureItem = ExposureItem()
        exposureItem.Zone = "店铺动态模块"
        exposureItem.position = "查看更多"
        list.add(exposureItem)
        track.exContent = list

        return track
    }

    class LayoudId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return AppResources.layout.item_shop_dynamic_more
        }
    }
}
