/*
 * Serializable buyer remark tied to a merchant and order id; toMap puts all three properties under
 * their own names, keeping null values as entries.
 */
package com.quanoto.modules.pay.nativesubmitpage

import java.io.Serializable

data class UserRemark(
    var userRemarkInfo: String? = null,
    var merchantId: Long? = null,
    var gOrderId: String? = null
) : Serializable {

    fun toMap(): Map<String, Any?> = buildMap {
        put("userRemarkInfo", userRemarkInfo)
        put("merchantId", merchantId)
        put("gOrderId", gOrderId)
    }

    companion object
}
