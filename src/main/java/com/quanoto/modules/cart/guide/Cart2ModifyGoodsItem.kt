/*
 * Holds one goods line of a cart change: warehouse, logistics, goods and SKU ids, a temporary buy
 * amount, selection, activity scheme, and flags for validity and the delete button.
 */
package com.quanoto.modules.cart.guide

import java.io.Serializable

data class Cart2ModifyGoodsItem(
    var warehouseId: String? = null,
    var logisticsId: Int = 0,
    var goodsId: Long = 0,
    var skuId: String? = null,
    var tempBuyAmount: Int = 0,
    var innerSource: String? = null,
    var goodsType: Int = 0,
    var selected: Int = 0,
    var activitySchemeId: Long = 0,
    var isValid:Boolean = true,
    var isNeedDelete:Boolean = false // 是否展示删除按钮

) : Serializable {
    companion object {
        private const val serialVersionUID = 2863164899555107613L
    }
}
