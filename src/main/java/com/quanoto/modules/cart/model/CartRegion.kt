/*
 * Holds one cart region's grouped data: its cart items, activity goods and coupon goods lists,
 * amount totals, error type and message, selection flags and postage details, all serializable
 * with Java serialization.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * Every property has a default, so an instance can be built with no arguments; equals, hashCode
 * and copy cover all of these properties.
 */
data class CartRegion(
    var cartRegionId: String? = null,
    var importType: Int = 0,
    var logisticsId: Int = 0,
    var regionKey: String? = null,
    var cartItemList: List<AppCartItem?>? = null,
    var cartActivityGoodsList: List<CartActivityGoods?>? = null,
    var errType: Int = 0,
    var errMsg: String? = null,
    var totalAmount: Float = 0f,
    var activityDiscountAmount: Float = 0f,
    var orderPayAmount: Float = 0f,
    var totalTaxAmount: Float = 0f,
    var totalTaxShowAmount: Float = 0f,
    var realPayAmount: Float = 0f,
    var payAmountLimit: Float = 0f,
    var taxLabelApp: String? = null,
    var goodsSource: String? = null,
    var payAmountLimitInfoApp: String? = null,
    var selectableApp: Int = 0,
    var selected: Int = 0,
    var warehouseIcon: String? = null,
    var taxType: Int = 0,
    var linkUrl: String? = null,
    var postageUrl: String? = null,
    var postageLabel: String? = null,
    var postageContent: String? = null,
    var isPostageFree: Int = 0,
    var freeShipping: String = "",
    var postageUltronKey: String = "",
    var cartCouponGoodsList: List<CartGoodsCouponModel?>? = null,
    var partOpt: Int = 0
) : Serializable {

    companion object {
        /**
         * A fixed serialVersionUID lets serialized instances still load after compatible edits;
         * changing it makes previously serialized data fail with InvalidClassException.
         */
        private const val serialVersionUID = 3780761471103977146L
    }
}
