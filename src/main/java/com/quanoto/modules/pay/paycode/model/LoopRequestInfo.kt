/*
 * Carries payment result data (date, amounts, shop name, texts, an extra GuideInfo) as a mutable,
 * serializable data class; only four fields default to empty strings, the rest to null.
 */
package com.quanoto.modules.pay.paycode.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class LoopRequestInfo(

        var paySuccessDate: String? = "",
        var guideDetail: String? = null,
        var guideAction: String? = null,
        var totalDiscAmount: String? = null,
        var originAmount: String? = "",
        var realAmount: String? = "",
        var shopName: String? = null,
        var osFeeText: String? = null,
        var rateText: String? = null,
        var ad: String? = null,
        var extGuide: GuideInfo? = null,
        var payCode: String? = "") : Serializable {
    companion object {
        /**
         * Runs once when the class is initialized, passing its numeric id to ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(516479899)
        }
    }
}
