/*
 * Binds a StrollBrandItem to a list row whose view is a SearchBrandLayout. The ItemBinding
 * annotation pairs that model with that view, and LayoutId reports the row's layout resource.
 */
package com.quanoto.modules.search.holder

import android.view.View
import androidx.annotation.Keep
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.brand.StrollBrandItem
import com.quanoto.modules.search.widget.SearchBrandLayout
import search.pelrito.SearchDxHolderBase

@ItemBinding(model = StrollBrandItem::class, view = SearchBrandLayout::class)
class BrandHolder(view: View?) : SearchDxHolderBase<StrollBrandItem>(view) {
    /**
     * Item and position are forwarded only when itemView really is a SearchBrandLayout, and a null
     * item is passed straight to setData. With any other view type the row is left unbound.
     */
    override fun bindVM(item: StrollBrandItem?, position: Int, host: CommAdapterHost) {
        val iv = itemView
        if (iv is SearchBrandLayout) {
            iv.setData(item, position)
        }
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.layout_id_18
        }
    }
}
