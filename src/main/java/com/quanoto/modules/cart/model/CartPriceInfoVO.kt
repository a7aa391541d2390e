package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * 商品价格信息类
 */
data class CartPriceInfoVO(
        var currentPrice: String? = null, // 现价
        var currentPriceDesc: String? = null, // 现价带图文案
        var currentPriceStyle: Int = 1, // 现价风格
        var currentPriceIcon: String? = null, // 现价角标(图片url)
        var comparePrice: String? = null, // 对比价
        var comparePriceDesc: String? = null, // 对比价带图文案
        var comparePriceStyle: Int = 1, // 对比价风格
        var comparePriceIcon: String? = null, // 对比价角标(图片url)
        var showModifyPrice: Boolean = false
): Serializable
