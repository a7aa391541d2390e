/*
 * Serializable value holding a boolean result and a dispatch message, which default to false and
 * empty.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * 购物车新人礼
 */
data class CartFirstOrderCouponVO(
        var result: Boolean = false,
        var dispatchMsg: String = ""
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -26241
    }

}
