/*
 * Binds the order summary at the head of the logistics page: a goods thumbnail, a status line and
 * a description. A null info returns before any view is touched. The thumbnail is requested only
 * when goodsImg passes StringHelper.isValidString, and the two text views are always overwritten
 * from the model.
 */
package com.quanoto.order.holder

import android.view.View
import android.widget.TextView
import app.util.DensityUtils
import app.image2.ImageLoaderManager
import app.util.StringHelper
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.order.model.logistics.LogisticsModel

@ItemBinding(model = LogisticsModel.OrderInfo::class)
class LogisticsOrderInfoHolder(itemView: View) : CommViewHolder<LogisticsModel.OrderInfo>(itemView) {

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get() = R.layout.trade_holder_logistics_order_info
    }

    override fun bindVM(info: LogisticsModel.OrderInfo?, pos: Int, h: CommAdapterHost?) {
        info ?: return

        val imgGoods = getView<QuanotoImageView>(R.id.img_goods)
        // The image is requested at a 47 by 47 size scaled by DensityUtils, so the loader decodes
        // it for the thumbnail's on-screen size.
        if (StringHelper.isValidString(info.goodsImg)) {
            ImageLoaderManager.displayImageSized(
                ImageOptions2(imgGoods, info.goodsImg),
                DensityUtils.scaleInt(47),
                DensityUtils.scaleInt(47)
            )
        }

        val txtStatus = getView<TextView>(R.id.txt_status)
        // statusStr and desc are assigned directly, so a null value clears the previous text.
        txtStatus.text = info.statusStr

        val txtDesc = getView<TextView>(R.id.txt_desc)
        txtDesc.text = info.desc
    }
}
