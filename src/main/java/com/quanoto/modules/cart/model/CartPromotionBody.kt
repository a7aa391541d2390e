/*
 * Serializable holder for one goods entry: ids, optional suggested and member prices, and a
 * first-order flag.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * 购物车提交活动价List
 */
data class CartPromotionBody(
        var goodsId: Long = 0L, // 商品Id
        var skuId: String = "", // 必传skuId
        var suggestPrice: Float? = null,
        var vipSuggestPrice: Float? = null, // 会员建议价
        var ifVipFirstOrder: Boolean = false // 黑卡首单标识
): Serializable {
    companion object {
        /**
         * A fixed id stops Java serialization from deriving one from the class shape.
         */
        private const val serialVersionUID = -784263398L
    }
}
