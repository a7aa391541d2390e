/*
 * Serializable promotion response whose succeeded flag is a string, not a boolean, holding
 * optional PayOptionMerged entries.
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

data class QuanotoPromotionModel(
        var succeeded: String? = null,
        var result: String? = null,
        var payOptionList: List<PayOptionMerged>? = null
) : Serializable {

}
