/*
 * Binds the pop shop section of the goods detail into a GoodsDetailPopShopView417 item and reports
 * its exposure as a single shop item. It declares the same model class and modelType 36 as
 * PopShopHolder414 and differs only in the view class it checks and casts to.
 */
package com.quanoto.goodsdetail.holder

import android.view.View
import com.quanoto.goodsdetail.holder.model.PopShopModel
import com.quanoto.goodsdetail.widget.GoodsDetailPopShopView417
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack

@ItemBinding(model = PopShopModel::class, modelType = 36, view = GoodsDetailPopShopView417::class)
class PopShopHolder417(view: View) : BaseViewHolder<PopShopModel>(view) {
    /**
     * Starts at 0, so a first model whose time is 0 is not pushed to the view.
     */
    private var mLastBindTime: Long = 0

    override fun bindVM(model: PopShopModel?, position: Int, adapter: AdapterContext?) {
        if (model != null) {
            if (this.itemView is GoodsDetailPopShopView417 && mLastBindTime != model.time)
            {
                mLastBindTime = model.time
                (this.itemView as GoodsDetailPopShopView417).setData(model.goodsDetail)
            }
        }
    }

    /**
     * Returns null when the goods detail is missing or the track is null. A missing popShop still
     * reports the item, with an empty scm.
     */
    override fun bindExposureTrack(model: PopShopModel?, position: Int, track: ExposureTrack?): ExposureTrack? {
        if (model?.goodsDetail == null) return null
        track?.apply {
            actionType = "店铺模块"
            id = model.goodsDetail.goodsId.toString()
            exContent = arrayListOf<ExposureItem>().apply {
                add(ExposureItem().apply {
                    Zone = "店铺"
                    scm = if (model.goodsDetail.popShop != null) model.goodsDetail.popShop.scmInfo else ""
                })
            }
        }
        return track
    }

}
