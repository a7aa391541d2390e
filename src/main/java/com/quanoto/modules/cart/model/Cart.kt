/*
 * Holds one shopping-cart snapshot as a serializable data class of mutable totals, counts, display
 * strings and nested region, item and pricing objects, all defaulted so it can be built with no
 * arguments. Two methods derive cart-wide flags from cartRegionList. makeSelectableApp reports
 * whether any region is selectable, and makeSelected reports whether every selectable region is
 * selected. makeSelected reads this cart's own selectableApp field rather than calling
 * makeSelectableApp, so that field must already be 1 for it to return 1.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * 购物车数据model
 */
data class Cart(

        var showLayer: Int = 0,
        var allCount: Int = 0,
        var selectedCount: Int = 0,
        var realPayAmount: Float = 0.toFloat(),
        var totalAmount: Float = 0.toFloat(),
        var errType: Int = 0,
        var errMsgApp: String? = null,
        var settlementDesc: String? = null,
        var cartRegionList: MutableList<CartRegion>? = ArrayList(),
        var selected: Int = 0,
        var selectableApp: Int = 0,
        var invalidCartItemList: MutableList<AppCartItem> = ArrayList(),
        var validNum: Int = 0,
        var invalidNum: Int = 0,
        var orderPayAmount: Float = 0.toFloat(),
        var orderPayAmountHide: String? = "",
        var totalTaxAmount: Float = 0.toFloat(),
        var totalTaxAmountHide: String? = "",
        var bottomTitle: String? = null,
        var bottomLink: String? = null,
        var isPartRefresh: Boolean = false,
        var showInvalid: Int = 0,
        var isFull: Int = 0,
        var vipDiscount: VipDiscountVo? = null,
        var invalidGoodsNum: Int = 0,
        var validGoodsNum: Int = 0,
        var aboveAmountLimitDesc: AppGoodsAboveAmountLimitDescription? = null,
        var bottomLinkTitle: String? = null,
        var isVipUser: Int = 0,
        var activityDiscountAmount: Float = 0f,
        var activityDiscountAmountHide: String? = "",
        var cartCommitAlertVo: CartCommitAlert? = null,
        var appFrontCartBannerVO: CartResourceVO? = null,
        var cartPriceDetailVO: CartPriceDetailVO? = null,
        var confirmDesc: String = "",
        var confirmBackgroundColor: String = "",
        var amountDesc: String = "",
        var redeemCode: String = "",
        // 购物车创建订单所需参数
        var createOrderParam: CartCreateOrderParamVO? = null,
        var scmInfo: String = "",
        var utScm: String = "",
        var cartBottomTip: CartBottomTip? = null
) : Serializable {

    // Stops at the first region whose selectableApp is exactly 1 and returns 1; a null or empty
    // list, or regions holding any other value, give 0.
    fun makeSelectableApp(): Int {
        if (cartRegionList != null && !cartRegionList!!.isEmpty()) {
            for (region in cartRegionList!!) {
                if (region.selectableApp == 1) {
                    return 1
                }
            }
        }
        return 0
    }

    // Ignores non-selectable regions. Example: regions (selectable 1, selected 1) and (selectable
    // 0, selected 0) give 1, and adding (selectable 1, selected 0) makes it return 0.
    fun makeSelected(): Int {
        if (cartRegionList == null || cartRegionList!!.isEmpty()) {
            return 0
        }
        // selectableApp 不能使用
        if (selectableApp == 0) {
            return 0
        }

        // 计算所有能使用的单元 只有他都是select的时候 才能算这次是select
        var selectedCount = 0
        for (region in cartRegionList!!) {
            if (region.selectableApp == 1) {
                if (region.selected == 0) {
                    return 0
                } else {
                    selectedCount++
                }
            }
        }
        // The count makes a cart whose flag is 1 but whose regions are all non-selectable return 0
        // rather than 1.
        return if (selectedCount > 0) 1 else 0
    }

    companion object {
        /**
         * A fixed serialVersionUID keeps Java serialization of Cart from rejecting data written by
         * a build whose computed id would differ.
         */
        private const val serialVersionUID = 4249348952180433822L
    }
}
