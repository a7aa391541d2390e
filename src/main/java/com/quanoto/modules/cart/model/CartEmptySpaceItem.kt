/*
 * Cart item with no data of its own, marked as item type 9.
 */
package com.quanoto.modules.cart.model

class CartEmptySpaceItem : CartItem() {

    companion object {
        private const val serialVersionUID = -1608976362152895314L
    }

    init {
        type = 9
    }

}
