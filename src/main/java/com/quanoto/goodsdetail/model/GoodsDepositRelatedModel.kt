/*
 * Serializable holder for a price with prefix and suffix text, plus link and image addresses.
 */
package com.quanoto.goodsdetail.model

import java.io.Serializable

data class GoodsDepositRelatedModel(
        var price: Float = 0F,
        var pricePrefix: String? = "",
        var priceSuffix: String? = "",
        var url: String? = "",
        var btnImgUrl: String? = "",
        var bgImageUrl: String? = ""
) : Serializable
