/*
 * Holds a single nullable errorCode string as a mutable, serializable data class defaulting to
 * null.
 */
package com.quanoto.modules.pay.paycode.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class ErrorInfo(
    var errorCode: String? = null
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-376066728)
        }
    }
}
