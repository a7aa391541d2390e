package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * 切换价格类型入参
 */
data class PriceChangeParam(
    var cartId: String = "",
    var currentPriceType: Int = 1,
    var goodsId: Long = 0,
    var skuId: String = "",
    var comboId: String = ""
): Serializable
