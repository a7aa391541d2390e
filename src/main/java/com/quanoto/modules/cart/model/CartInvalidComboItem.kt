/*
 * Cart row of type 11 for an invalid combo. Its selection goes through cartCombo: it reads 0 when
 * cartCombo is null, and writes are then dropped.
 */
package com.quanoto.modules.cart.model

data class CartInvalidComboItem(var cartCombo: CartCombo? = null,var cartGoodsItems: List<CartGoodsItem>? = null): CartItem() {

    companion object {
        private const val serialVersionUID = -95L
    }

    //保税仓信息
    var wareHouse: CartWareHouse? = null

    init {
        // 列表项类型：失效组合
        type = 11
    }

    /**
     * Only the combo and goods list are passed on; wareHouse is not.
     */
    fun convertToCombo(): CartComboItem {
        return CartComboItem(cartCombo, cartGoodsItems)
    }

    override var selected: Int
        get() = cartCombo?.selected ?: 0
        set(i) {
            cartCombo?.selected = i
        }
}
