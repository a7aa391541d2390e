/*
 * Serializable holder of two promotion lists; group-buy defaults to null, while the first-order
 * list must be supplied.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * 商品采购档位标识载体
 */
data class CartPromotionModel(
        var groupBuyList: List<CartGroupBuyItem>? = null, //拼团下单
        var firstOrderPromotion4BlackCard: List<CartFirstOrderItem> //买就送(黑卡首单)
): Serializable {
    companion object {
        private const val serialVersionUID = -3732L
    }
}
