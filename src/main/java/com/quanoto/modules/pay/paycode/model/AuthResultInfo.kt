/*
 * Holds a nullable result string and resultCode; every field defaults to null, so construction
 * needs no arguments.
 */
package com.quanoto.modules.pay.paycode.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class AuthResultInfo(
    var result: String? = null,
    var resultCode: String? = null
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-1444573967)
        }
    }
}
