/*
 * Binds the shop card in goods detail and builds its exposure record. bindVM fills the shop view
 * and tags it for view tracking, but only when the model's time changes. bindExposureTrack fills
 * the given track with the goods id and a single shop zone item carrying the shop's scm.
 */
package com.quanoto.goodsdetail.holder

import android.view.View
import com.quanoto.goodsdetail.holder.model.PopShopModel
import com.quanoto.goodsdetail.widget.GoodsDetailPopShopView424
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.TrackUtils
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = PopShopModel::class, view = GoodsDetailPopShopView424::class, modelType = 36)
class PopShopHolder424(view: View) : BaseViewHolder<PopShopModel>(view) {

    //跟时间戳一样
    private var mLastBindTime: Long = 0L

    companion object {
        init {
            ReportUtil.addClassCallTime(-161368369)
        }
    }

    /**
     * Same time guard as the other 424 holders. For example, with a last time of 0 and a model
     * time of 5, the view binds and stores 5; a second bind with 5 does nothing, including the
     * view tracking.
     */
    override fun bindVM(viewModel: PopShopModel?, index: Int, adapter: AdapterContext?) {
        if (viewModel != null && itemView is GoodsDetailPopShopView424 && mLastBindTime != viewModel.time) {
            mLastBindTime = viewModel.time
            (itemView as GoodsDetailPopShopView424).setData(viewModel.goodsDetail)
            TrackUtils.trackView(itemView, "shop", "shop", viewModel.goodsDetail?.popShop?.utScm)
        }
    }

    /**
     * Returns null when there is no goods detail. Otherwise the exposureTrack argument must be
     * non-null, or the !! throws. The scm falls back to an empty string when the goods have no
     * shop.
     */
    override fun bindExposureTrack(viewModel: PopShopModel?, index: Int, exposureTrack: ExposureTrack?): ExposureTrack? {
        val goodsDetail = viewModel?.goodsDetail ?: return null

        exposureTrack!!.actionType = "店铺模块"
        exposureTrack.id = "${goodsDetail.goodsId}"

        val exposureItem = ExposureItem()
        exposureItem.Zone = "店铺"
        exposureItem.scm = if (goodsDetail.popShop != null) goodsDetail.popShop.scmInfo else ""

        val exList = ArrayList<ExposureItem>()
        exList.add(exposureItem)

        exposureTrack.exContent = exList
        return exposureTrack
    }
}
