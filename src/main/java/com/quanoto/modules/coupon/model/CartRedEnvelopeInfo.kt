/*
 * Holds a cart red envelope's resource id, order number and claim sequence as a serializable
 * value, all defaulted.
 */
package com.quanoto.modules.coupon.model

import java.io.Serializable

/**
 * 购物车红包信息
 */
data class CartRedEnvelopeInfo(
        // 资源id
        var resourceId: Long = 0L,
        // 红包订单号
        var virtualOrderId: String = "",
        // 领取序号
        var giftSequence: String = ""
) : Serializable {

    companion object {
        /**
         * Fixes the serialized form's version, so changing it makes earlier serialized instances
         * fail to deserialize.
         */
        private const val serialVersionUID: Long = -5951423
    }

}
