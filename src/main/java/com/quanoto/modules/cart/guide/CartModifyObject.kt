/*
 * Serializable wrapper for a nullable list of goods lines to change in the cart.
 */
package com.quanoto.modules.cart.guide

import java.io.Serializable

data class CartModifyObject(
        var goods: List<Cart2ModifyGoodsItem>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -3975599034104781072L
    }
}
