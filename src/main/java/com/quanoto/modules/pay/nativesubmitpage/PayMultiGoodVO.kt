package com.quanoto.modules.pay.nativesubmitpage

import java.io.Serializable

data class PayMultiGoodVO(
        var title: String? = null,
        var topTips: String? = null,
        var bottomTips: String? = null,
        var rightText: String? = null,
        var deliveryTime: DeliveryTimeVO? = null,
        var goodsList: List<OrderGoodsVO>? = null,
        var depositTips: String? = null,
        var isDeposit: Int? = null
) : Serializable {
    // The property's own getter is isDeposit(); this keeps the getIsDeposit() form as well.
    fun getIsDeposit(): Int? {
        return isDeposit
    }

    /**
     * The property's own setter is setDeposit(); this adds setIsDeposit(), which takes no null, so
     * clearing it needs the property itself.
     */
    fun setIsDeposit(isDeposit: Int) {
        this.isDeposit = isDeposit
    }
}
