/*
 * Wraps an AuthInfo as queryAccessTokenParam; serializing this object also serializes the nested
 * AuthInfo, which is Serializable too.
 */
package com.quanoto.modules.pay.paycode.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class AuthRequestInfo(
    var queryAccessTokenParam: AuthInfo? = null
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-124782057)
        }
    }
}
