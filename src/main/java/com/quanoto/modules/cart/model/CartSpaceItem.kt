/*
 * Cart item subclass whose only behavior is fixing its type when constructed.
 */
package com.quanoto.modules.cart.model

class CartSpaceItem : CartItem() {

    companion object {
        private const val serialVersionUID = 4964572027078242031L
    }

    init {
        // item type 4: spacer row
        type = 4
    }
}
