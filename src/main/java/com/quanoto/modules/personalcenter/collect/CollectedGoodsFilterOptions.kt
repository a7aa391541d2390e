/*
 * Holds collected-goods filter options; its only option, showCutPrice, is off by default, and the
 * object can be serialized.
 */
package com.quanoto.modules.personalcenter.collect

import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

data class CollectedGoodsFilterOptions(var showCutPrice: Boolean = false) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(1507246449)
        }
    }
}
