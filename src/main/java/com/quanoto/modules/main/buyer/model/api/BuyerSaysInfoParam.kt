/*
 * Two nullable string fields that default to empty strings rather than null, in a
 * Java-serializable class that the shrinker keeps.
 */
package com.quanoto.modules.main.buyer.model.api

import android.support.annotation.Keep
import com.quanoto.annotation.NotProguard
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

@Keep
data class BuyerSaysInfoParam(
        var topCommentId: String? = "",
        var currentPage: String? = ""
) : NotProguard, Serializable {
    companion object {
        /**
         * Runs once, when the class initializes, calling ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(-1002516550)
            ReportUtil.addClassCallTime(-2024340230)
        }
    }
}
