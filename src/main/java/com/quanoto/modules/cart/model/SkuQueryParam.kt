/*
 * Serializable query parameters for goodsId, with nullable skuId and comboId.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class SkuQueryParam(
    var goodsId: Long = 0,
    var skuId: String? = "",
    var comboId: String? = ""
): Serializable
