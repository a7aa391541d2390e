/*
 * Adapts CartUploadGoodsItem.createFromCartGoodsItem into a private singleton function object that
 * maps each CartGoodsItem to its upload item.
 */
package com.quanoto.modules.cart

import com.quanoto.modules.cart.model.CartGoodsItem
import com.quanoto.modules.cart.model.CartUploadGoodsItem

private object BuildUploadDataGoodsListFunction : (CartGoodsItem) -> CartUploadGoodsItem {
    override fun invoke(it: CartGoodsItem): CartUploadGoodsItem {
        return CartUploadGoodsItem.createFromCartGoodsItem(it)
    }
}
