/*
 * Holds one flash-sale item: its id, image link, and current and original prices as numbers and
 * strings.
 */
package com.quanoto.modules.main.dynamic.model

import java.io.Serializable

/**
 * Every property has a default, so the class also gets a no-argument constructor.
 */
data class DynamicFlashSaleGoodsModel(
    var goodsId: Long = 0,
    var imgUrl: String? = null,
    var currentPrice: Float = 0f,
    var stringCurrentPrice: String? = null,
    var originalPrice: Float = 0f,
    var stringOriginalPrice: String? = null
) : Serializable
