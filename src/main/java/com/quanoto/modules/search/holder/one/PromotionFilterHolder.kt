/*
 * Binds a SearchResult.ActivityFilterBean to a PromotionFilterView row and leaves all rendering to
 * that view. LayoutId supplies the row's layout resource.
 */
package com.quanoto.modules.search.holder.one

import android.view.View
import androidx.annotation.Keep
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.SearchResult
import com.quanoto.modules.search.widget.filter.PromotionFilterView
import search.pelrito.SearchDxHolderBase

@ItemBinding(model = SearchResult.ActivityFilterBean::class, view = PromotionFilterView::class)
class PromotionFilterHolder(itemView: View) : SearchDxHolderBase<SearchResult.ActivityFilterBean>(itemView) {

    override fun bindVM(bean: SearchResult.ActivityFilterBean?, position: Int, host: CommAdapterHost) {
        val iv = itemView
        // Both checks must pass. A null bean or another view type skips setData, so the view keeps
        // whatever state it had before.
        if (iv is PromotionFilterView && null != bean) {
            iv.setData(bean)
        }
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.gf
        }
    }
}
