package com.quanoto.modules.pay.nativesubmitpage

import java.io.Serializable

data class PaySingleGoodVO(
        var logisticsTimeliness: String? = null,
        var errorMessage: String? = null,
        var deliveryTime: DeliveryTimeVO? = null,
        var logisticService: GroupServiceViewVO? = null,
        var goodsList: List<OrderGoodsDiplayVO>? = null,
        var showRemarkInput: Int? = null,
        var depositTips: String? = null,
        var isDeposit: Int? = null,
        var userRemarkInfo: String? = null
) : Serializable {
    companion object {
        // Copies the logistics and goods fields of a group into a new single-goods VO.
        fun fromGroupData(groupData: GroupDataVO?): PaySingleGoodVO? {
            // A null group gives null, not an empty VO, so callers must null-check the result.
            if (groupData == null) return null
            // showRemarkInput, depositTips, isDeposit and userRemarkInfo are not taken from the
            // group and stay null until set separately.
            val paySingleGoodVO = PaySingleGoodVO()
            paySingleGoodVO.logisticsTimeliness = groupData.logisticsTimeliness
            paySingleGoodVO.errorMessage = groupData.errorMessage
            paySingleGoodVO.deliveryTime = groupData.deliveryTime
            paySingleGoodVO.logisticService = groupData.logisticService
            paySingleGoodVO.goodsList = groupData.goodsList
            return paySingleGoodVO
        }
    }

    // The property's own getter is isDeposit(); this keeps the getIsDeposit() form as well.
    fun getIsDeposit(): Int? {
        return isDeposit
    }

    /**
     * The property's own setter is setDeposit(); this one takes no null.
     */
    fun setIsDeposit(isDeposit: Int) {
        this.isDeposit = isDeposit
    }
}
