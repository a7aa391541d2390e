/*
 * Groups upload goods records under a cart region id; both fields default to null.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartUploadItem(
    var cartRegionId: String? = null,
    var goods: MutableList<CartUploadGoodsItem>? = null
) : Serializable {

    companion object {
        private val serialVersionUID = -472279480971874169L
    }
}
