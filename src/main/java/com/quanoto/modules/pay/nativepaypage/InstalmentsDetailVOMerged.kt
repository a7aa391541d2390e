/*
 * Serializable instalment option that adds rate and discountRate fields.
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

/**
 * Unlike InstallmentInfo, interestFree, period and status are nullable and default to null, so a
 * missing value stays distinguishable from zero or false.
 */
data class InstalmentsDetailVOMerged(
        var amountInfo: String? = null,
        // 优惠券标签
        var discountText: String? = null,
        // 手续费用标签
        var feeInfo: String? = null,
        // 是否免息
        var interestFree: Boolean? = null,
        // 期数
        var period: Int? = null,
        // 推荐
        var recommend: String? = null,
        // 可用状态
        var status: Int? = null,
        // 费率
        var rate: Float? = null,
        var discountRate:Float? = null
) : Serializable {
}
