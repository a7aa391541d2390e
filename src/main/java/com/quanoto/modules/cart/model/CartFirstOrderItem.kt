/*
 * Serializable record for one first-order entry: goods and SKU ids, a type that defaults to 1, tag
 * and content texts, a jump title, and optional goods and red-envelope info.
 */
package com.quanoto.modules.cart.model

import com.quanoto.modules.coupon.model.CartRedEnvelopeInfo
import java.io.Serializable

/**
 * This class does not extend CartItem, so its type is a plain constructor field.
 */
data class CartFirstOrderItem(
        var goodsId: Long = 0L,
        var skuId: String = "",
        var type: Int = 1,
        // 类型为tag时的浮标文案
        var tagText: String = "",
        // 类型为tag时的透出文案
        var content: String = "",
        // 点击文案时跳转标题
        var jumpTitle: String = "",
        var goodsInfo: CartGoods? = null,
        // 红包信息
        var distributeParam: CartRedEnvelopeInfo? = null) : Serializable {
    companion object {
        private const val serialVersionUID = -1878411L
    }
}
