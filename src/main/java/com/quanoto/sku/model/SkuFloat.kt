/*
 * Serializable holder pairing optional sku goods details with buy-layer float data.
 */
package com.quanoto.sku.model

import java.io.Serializable

data class SkuFloat(
    var skuInfo: SkuGoodsDetail? = null,
    var floatInfo: BuyLayerData? = null
) : Serializable
