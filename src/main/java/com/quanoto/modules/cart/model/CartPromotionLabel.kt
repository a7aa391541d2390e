package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * 商品信息载体
 */
data class CartPromotionLabel(
        var imgUrl: String = ""
): Serializable
