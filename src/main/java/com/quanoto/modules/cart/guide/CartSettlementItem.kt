/*
 * Serializable settlement summary for one goods source: the order's payable total and total tax as
 * Float values, plus the goods list they cover, which may be null.
 */
package com.quanoto.modules.cart.guide

import com.quanoto.modules.cart.model.CartGoodsItem
import java.io.Serializable

data class CartSettlementItem (
    var orderPayAmount: Float = 0F,                     // 订单应付总额
    var totalTaxAmount: Float = 0F,                     // 总税额
    var goodsSource: String? = null,                    // 货源
    var goodsList: List<CartGoodsItem>? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1402531706266472593L
    }
}
