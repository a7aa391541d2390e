/*
 * Describes one warehouse group in the cart by extending CartItem with tax, payment, error and
 * source fields plus its item and coupon-goods lists. Each instance sets its inherited type to 3
 * when constructed. It can also turn its region id and coupon goods into request parameters.
 */
package com.quanoto.modules.cart.model

/**
 * 购物车仓库
 */
data class CartWareHouse(
    var importType: Int = 0,

    var selectableApp: Int = 0,

    var regionKey: String? = null,

    var errType: Int = 0,

    var errMsg: String? = null,

    var orderPayAmount: Float = 0f,

    /**
     * 关税
     */
    var totalTaxAmount: Float = 0f,

    /**
     * 展示关税
     */
    var totalTaxShowAmount: Float = 0f,

    /**
     * 货源信息描述
     */
    var goodsSource: String = "",

    /**
     * 货源图标链接
     */
    var warehouseIcon: String? = null,

    var taxType: Int = 0,

    var linkUrl: String? = null,

    var cartRegionId: String? = null,

    var showCoupon: Int = 0,

    var wareHouseIndex: Int = 0,

    var cartCouponGoodsList: List<CartGoodsCouponModel>? = null,

    var cartItemList: List<CartItem>? = null
) : CartItem() {

    fun buildCartRegionParams(): CartRegionParams? {
        // Returns null unless both the coupon goods list and the region id are set; an empty list
        // still produces params.
        if (cartCouponGoodsList != null && cartRegionId != null) {
            val cartRegionParams = CartRegionParams()
            cartRegionParams.regionId = cartRegionId
            cartRegionParams.goods = cartCouponGoodsList
            return cartRegionParams
        }
        return null
    }

    companion object {
        private const val serialVersionUID = 5549557868775324851L
    }

    init {
        type = 3
    }
}
