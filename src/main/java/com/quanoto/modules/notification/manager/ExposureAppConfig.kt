/*
 * Serializable config holding a nullable, mutable list of page names, empty by default, that
 * callers may replace or edit in place.
 */
package com.quanoto.modules.notification.manager

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class ExposureAppConfig(var blackPopUpPageNameList: MutableList<String>? = mutableListOf()) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-1152334899)
        }
    }
}
