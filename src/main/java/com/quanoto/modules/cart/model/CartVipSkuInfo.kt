/*
 * Holds one SKU's cart figures as a serializable value: quantity, prices, tax and cart id, each
 * defaulting to zero or empty.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartVipSkuInfo(
    var goodsId: Long = 0,
    var skuId: String = "",
    var buyNum: Int = 0,
    var totalOrginalMinueActivityPrice: Float = 0f,
    var taxAmount: Float = 0f,
    var cartId: String = "",
    var currentPrice: Float = 0f,
    var vipCalPrice: Float = 0f) : Serializable
