/*
 * Cart item that pairs an optional combo with its goods list, marked as item type 14.
 */
package com.quanoto.modules.cart.model

data class CartFindSimilarItem(var cartCombo: CartCombo? = null,
                          var cartGoodsItems: List<CartGoodsItem>? = null)
    : CartItem() {

    /**
     * Read anew from cartCombo on each access, and null when cartCombo is null.
     */
    val ultronKey: String?
        get() = cartCombo?.invalidFooterUltronKey

    init {
        type = 14
    }

    companion object {
        private const val serialVersionUID = 7559144950538565542L
    }
}
