/*
 * Holds guideDetail, guideAction and minVersionCode as nullable strings; minVersionCode is text,
 * so numeric comparison needs parsing first.
 */
package com.quanoto.modules.pay.paycode.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class GuideInfo(
    var guideDetail: String? = null,
    var guideAction: String? = null,
    var minVersionCode: String? = null
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(1512930380)
        }
    }
}
