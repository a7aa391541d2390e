/*
 * Serializable holder for a nullable, mutable string-to-string map that starts empty unless one is
 * passed in.
 */
package com.quanoto.modules.track.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class PageScmModel(
    var pageScm: HashMap<String, String>? = HashMap(),
) : Serializable {
    companion object {
        /**
         * Runs once, when the class is first initialized, before any instance use.
         */
        init {
            ReportUtil.addClassCallTime(-169369604)
        }
    }
}
