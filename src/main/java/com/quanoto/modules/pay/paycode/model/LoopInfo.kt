/*
 * Combines an AuthTokenInfo and a GenerateInfo in one object; both nested types are Serializable,
 * so the whole graph serializes together.
 */
package com.quanoto.modules.pay.paycode.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class LoopInfo(
    var tokenInfo: AuthTokenInfo? = null,
    var generateInfo: GenerateInfo? = null
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(156208816)
        }
    }
}
