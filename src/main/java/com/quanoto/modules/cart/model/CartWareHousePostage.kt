/*
 * Postage display data for one cart list entry, with an optional CartWareHouse and an index; every
 * field is mutable and has a default.
 */
package com.quanoto.modules.cart.model

data class CartWareHousePostage(
        var goodsSource: String? = null,
        var postageUrl: String? = null,
        var postageLabel: String? = null,
        var postageContent: String? = null,
        var ultronKey: String? = null,
        var isPostageFree: Int = 0,
        var freeShipping: Boolean = false,
        var cartWareHouse: CartWareHouse? = null,
        var postageIndex: Int = 0
) : CartItem() {

	companion object {
        private const val serialVersionUID = -9100778063384912663L
    }

	init {
		// Runs on every construction, copy() included, so type starts at 10.
		type = 10
	}
}
