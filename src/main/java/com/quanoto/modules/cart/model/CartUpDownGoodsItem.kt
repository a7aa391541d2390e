package com.quanoto.modules.cart.model

/**
 * equals and hashCode compare only these four properties, never type or inherited fields.
 */
data class CartUpDownGoodsItem(
        var isUpItem: Boolean = false,
        var isFirstGift: Boolean = false,
        var isLastGift: Boolean = false,
        var parentGoods: CartGoods? = null
) : CartGoodsItem() {

    constructor(isUpItem: Boolean) : this(isUpItem, false, false, null)

    init {
        // item type 15 for the upper item, 16 for the lower one
        type = if (isUpItem) 15 else 16
    }

    companion object {
        private const val serialVersionUID = 7722526081915868365L
    }
}
