/*
 * Serializable holder of three nullable strings, where show defaults to "0" and the other two to
 * empty strings.
 */
package com.quanoto.modules.main.csection.locate

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class GuessLikeHook(
    var biMark: String? = "",
    var show: String? = "0",
    var scm: String? = ""
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(1548308258)
        }
    }
}
