/*
 * Groups four nullable strings, accessToken, quanotoToken, alipayUserId and quanotoUserId; copy()
 * can replace any one while keeping the rest.
 */
package com.quanoto.modules.pay.paycode.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class AuthTokenInfo(
    var accessToken: String? = null,
    var quanotoToken: String? = null,
    var alipayUserId: String? = null,
    var quanotoUserId: String? = null
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-441171199)
        }
    }
}
