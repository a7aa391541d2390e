/*
 * Serializable record of a goods id, an optional SKU id and the user's buy count, which default to
 * zero or null.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartGoodsCouponModel(
        var goodsId: Long = 0,
        var skuId: String? = null,
        var userBuyCount: Int = 0
) : Serializable {
    companion object {
        private const val serialVersionUID = -6974886952886192488L
    }
}
