/*
 * A serializable holder for two optional tracking strings, utSpm and utScm, both settable after
 * construction.
 */
package com.quanoto.modules.personalcenter.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

class StrategyTrackInfo(var utSpm: String? = null, var utScm: String? = null) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(605674973)
        }
    }
}
