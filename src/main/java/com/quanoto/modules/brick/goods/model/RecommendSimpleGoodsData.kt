/*
 * Serializable goods holder with an optional picture and price, both defaulting to null.
 */
package com.quanoto.modules.brick.goods.model

import java.io.Serializable

data class RecommendSimpleGoodsData(var goodsPic: String? = null, var price: Float? = null) : Serializable
