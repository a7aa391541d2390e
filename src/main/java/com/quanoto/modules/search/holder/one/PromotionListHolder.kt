/*
 * Binds PromotionListData to a PromotionListFilterView row and leaves all rendering to that view.
 * LayoutId supplies the row's layout resource.
 */
package com.quanoto.modules.search.holder.one

import android.view.View
import androidx.annotation.Keep
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.filter.PromotionListData
import com.quanoto.modules.search.widget.filter.PromotionListFilterView
import search.pelrito.SearchDxHolderBase

@ItemBinding(model = PromotionListData::class, view = PromotionListFilterView::class)
class PromotionListHolder(itemView: View) : SearchDxHolderBase<PromotionListData>(itemView) {

    override fun bindVM(data: PromotionListData?, position: Int, host: CommAdapterHost) {
        val iv = itemView
        // Null data or an itemView of another type skips setData, so the view keeps its earlier
        // state.
        if (iv is PromotionListFilterView && null != data) {
            iv.setData(data)
        }
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.gb
        }
    }
}
