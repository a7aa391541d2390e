/*
 * Binds one first-order detail entry, its title and content, into a list row. The @ItemBinding
 * annotation ties the holder to that model class, and LayoutId supplies the row layout.
 */
package com.quanoto.goodsdetail.dialog

import android.view.View
import android.widget.TextView
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.model.VipFirstOrder
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding

/**
 * 首单详情描述
 */
@ItemBinding(model = VipFirstOrder.VipFirstOrderLayout.VipFirstOrderDetailInfo::class)
class FirstPriceDescHolder(
    itemView: View
) : CommViewHolder<VipFirstOrder.VipFirstOrderLayout.VipFirstOrderDetailInfo>(itemView) {

    override fun bindVM(info: VipFirstOrder.VipFirstOrderLayout.VipFirstOrderDetailInfo?, position: Int, host: CommAdapterHost?) {
        // A null info sets null on both TextViews, which clears them.
        itemView.findViewById<TextView>(R.id.tv_title).text = info?.title
        itemView.findViewById<TextView>(R.id.tv_desc).text = info?.content
    }

    /**
     * Supplies the row's layout resource through the CommViewHolder.ValueGetter interface.
     */
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.goods_detail_item_vip_first_order_desc_layout
        }
    }
}
