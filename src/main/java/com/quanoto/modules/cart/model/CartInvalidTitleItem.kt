/*
 * Cart row of type 13 for the invalid section, holding the invalid items and a count that is set
 * apart from the list.
 */
package com.quanoto.modules.cart.model

data class CartInvalidTitleItem(var invalidCartItemList: List<AppCartItem>? = null,
                                var invalidCartItemCount: Int = 0): CartItem() {

    companion object {
        private const val serialVersionUID = 7106900909695953340L
    }

    init {
        // 列表项类型：失效标题
        type = 13
    }
}
