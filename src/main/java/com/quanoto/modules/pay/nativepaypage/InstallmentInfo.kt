/*
 * Serializable record of one instalment option: period, fee, amount, discount and status.
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

/**
 * Period and status are non-null and default to 0.
 */
data class InstallmentInfo(
    var period: Int = 0,
    var InterestFree: Boolean = false,
    var feeInfo: String? = null,
    var recommend: String? = null,
    var amountInfo: String? = null,
    var discountText: String? = null,
    var status: Int = 0
) : Serializable {

}
