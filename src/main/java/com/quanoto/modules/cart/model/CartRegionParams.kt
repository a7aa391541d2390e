/*
 * Bundles a nullable region id and a nullable goods list into one serializable value.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartRegionParams (
        var regionId: String? = null,
        var goods: List<CartGoodsCouponModel>? = null) : Serializable {
    companion object {
        private const val serialVersionUID = -7219100453281147187L
    }

}
