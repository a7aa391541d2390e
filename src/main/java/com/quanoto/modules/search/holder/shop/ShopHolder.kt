/*
 * Binds a StrollShopItem to a ShopView row and reports an exposure event for that row, with the
 * position counted from one. The nested LayoutId returns this holder's layout resource through
 * CommViewHolder.ValueGetter.
 */
package com.quanoto.modules.search.holder.shop

import android.view.View
import androidx.annotation.Keep
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.shop.StrollShopItem
import com.quanoto.modules.search.widget.shop.ShopView
import com.quanoto.modules.track.UTTrackHelper
import search.pelrito.SearchDxHolderBase

@ItemBinding(model = StrollShopItem::class, view = ShopView::class)
class ShopHolder(view: View) : SearchDxHolderBase<StrollShopItem>(view) {
    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.search_holder_stroll_shop
        }
    }

    override fun bindVM(model: StrollShopItem?, adapterPosition: Int, host: CommAdapterHost?) {
        (itemView as? ShopView)?.run {
            setData(model, key, (adapterPosition + 1).toString())
            // Type 1 marks a pop shop, everything else is self-managed
            UTTrackHelper.exposeSimple(
                this,
                if (model?.type == 1) "shop-pop" else "shop-self-managed",
                (adapterPosition + 1).toString(),
                null
            )
        }
    }
}
