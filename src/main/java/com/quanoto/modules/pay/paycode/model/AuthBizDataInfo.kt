/*
 * Carries one nullable authBizData string; Serializable lets instances pass through Java
 * serialization intact.
 */
package com.quanoto.modules.pay.paycode.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class AuthBizDataInfo(
    var authBizData: String? = null
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-53932059)
        }
    }
}
