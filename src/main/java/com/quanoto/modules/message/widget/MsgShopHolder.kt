/*
 * Binds a ShopModel into a MsgCenterShopWidget list row and reports tracking data for it. bindVM
 * hides the row when the model is null. Otherwise it shows the row, hands the model and position
 * to the widget, and tags the view for tracking. bindExposureTrack builds one exposure item from
 * the model and attaches it to an ExposureTrack.
 */
package com.quanoto.modules.message.widget

import android.view.View
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.message.model.shop.RecommendShopResponseModel.ShopModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.TrackUtils
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = ShopModel::class, view = MsgCenterShopWidget::class)
class MsgShopHolder(view: View) : BaseViewHolder<ShopModel>(view) {

    companion object {
        init {
            ReportUtil.addClassCallTime(497268279)
        }
    }

    override fun bindVM(model: ShopModel?, position: Int, adapter: AdapterContext?) {
        if (model == null) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            (itemView as? MsgCenterShopWidget)?.bindData(model)
            (itemView as? MsgCenterShopWidget)?.setPosition(position)
            // The tracked position is one-based, so row 0 is reported as "1".
            TrackUtils.track(itemView, "bought_and_bought",
                    (position + 1).toString(), model.utScm)
        }
    }

    override fun bindExposureTrack(model: ShopModel?, position: Int, exposureTrack: ExposureTrack?): ExposureTrack? {
        val exposureItem = ExposureItem().apply {
            actionType = "商家曝光"
            Zone = "关注精选列表"
            this.position = model?.position?.toString()
            content = model?.userInfo?.openid
            scm = model?.scmInfo
        }
        // Reuses the caller's track if one is given and replaces any earlier exContent with a
        // one-item list. A null model still yields an item, with null fields.
        var track: ExposureTrack = exposureTrack ?: ExposureTrack()
        track.exContent = listOf(exposureItem)
        return track
    }
}
