/*
 * Binds one guarantee-tip entry into a list row: the ItemBinding annotation ties this holder to
 * the tip item model, the nested LayoutId supplies the row layout, and bindVM copies the entry's
 * question into the title view and its answer into the description view.
 */
package com.quanoto.goodsdetail.popup.holder

import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.goodsdetail.pelrito.model.Logistics
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding

@ItemBinding(model = Logistics.LogisticsGuaranteeTipBean.ItemListBean::class)
class GuaranteeTipItemHolder(itemView: View) : CommViewHolder<Logistics.LogisticsGuaranteeTipBean.ItemListBean>(itemView) {

    private val mTitle: TextView = getView(R.id.float_link_text_view) as TextView
    private val mDesc: TextView = getView(R.id.desc_2) as TextView

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.layout_id_9
        }
    }

    /**
     * A null entry sets both texts to null, so the row shows empty texts rather than the previous
     * entry's content.
     */
    override fun bindVM(vm: Logistics.LogisticsGuaranteeTipBean.ItemListBean?, position: Int, adapter: CommAdapterHost?) {
        mTitle.text = vm?.question
        mDesc.text = vm?.answer
    }
}
