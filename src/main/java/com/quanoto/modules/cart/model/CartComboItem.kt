/*
 * Cart row pairing a combo with its goods items and an optional warehouse, tagged as item type 11.
 */
package com.quanoto.modules.cart.model

data class CartComboItem(var cartCombo:CartCombo? = null, var cartGoodsItems:List<CartGoodsItem>? = null) : CartItem() {

    var wareHouse:CartWareHouse? = null

    init {
        type = 11
    }

    /**
     * Delegates to cartCombo: reads give 0 and writes are dropped while it is null.
     */
    override var selected: Int
        get() = cartCombo?.selected ?: 0
        set(selected) {
            cartCombo?.selected = selected
        }

    companion object {
        private val serialVersionUID = -5128026988177174405L
    }
}
