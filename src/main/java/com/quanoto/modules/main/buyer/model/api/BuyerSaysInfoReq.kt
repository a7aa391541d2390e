/*
 * Wraps one BuyerSaysInfoParam in the field form. A new request gets a fresh param with empty
 * strings, so form is non-null unless it is set to null.
 */
package com.quanoto.modules.main.buyer.model.api

import android.support.annotation.Keep
import com.quanoto.annotation.NotProguard
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

@Keep
data class BuyerSaysInfoReq(var form: BuyerSaysInfoParam? = BuyerSaysInfoParam()) : NotProguard, Serializable {
    companion object {
        /**
         * Runs once, when the class initializes.
         */
        init {
            ReportUtil.addClassCallTime(-1869195509)
            ReportUtil.addClassCallTime(-2024340230)
        }
    }
}
