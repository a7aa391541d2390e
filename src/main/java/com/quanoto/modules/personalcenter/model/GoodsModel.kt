package com.quanoto.modules.personalcenter.model

import java.io.Serializable

/**
 * 商品item对象
 */
class GoodsModel(var scm: String? = null,
                 var label: String? = null,
                 var imgUrl: String? = null,
                 var newUserPrice: Boolean? = null,
                 var price: Float = 0f,
                 var deductPricePrefix: String? = null,
                 var deductPrice : Float = 0f,
                 var pricePrefix: String? = null,
                 var trackInfo: StrategyTrackInfo? = null) : Serializable
