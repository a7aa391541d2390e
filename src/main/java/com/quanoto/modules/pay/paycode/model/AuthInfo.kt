/*
 * Pairs a nullable authCode with alipayUserId; both default to null, and data-class equality
 * compares the two.
 */
package com.quanoto.modules.pay.paycode.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class AuthInfo(
    var authCode: String? = null,
    var alipayUserId: String? = null
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-669023308)
        }
    }
}
