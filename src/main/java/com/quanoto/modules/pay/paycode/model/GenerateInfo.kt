/*
 * Bundles payCode with logoUrl, channelFullName and channelTips, all nullable vars defaulting to
 * null.
 */
package com.quanoto.modules.pay.paycode.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class GenerateInfo(
        var payCode: String? = null,
        var logoUrl: String? = null,
        var channelFullName: String? = null,
        var channelTips: String? = null
) : Serializable {
    companion object {
        init {
            // Runs once, when the class is first initialized rather than per instance, passing
            // this class's fixed constant to ReportUtil.
            ReportUtil.addClassCallTime(1690320385)
        }
    }
}
