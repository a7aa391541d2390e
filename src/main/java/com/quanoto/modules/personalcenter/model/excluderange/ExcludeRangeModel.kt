/*
 * Wraps a list of ExcludeRangeItem entries with a total link and an order that defaults to 1, as
 * one serializable ListItem.
 */
package com.quanoto.modules.personalcenter.model.excluderange

import com.taobao.codetrack.sdk.util.ReportUtil

import app.ui.corner.ListItem
import java.io.Serializable

data class ExcludeRangeModel (
    var totalUrl: String? = null,
    var order: Int = 1,
    var dataList: List<ExcludeRangeItem>? = null
) : ListItem, Serializable {
    companion object {
        /**
         * Runs once at class initialization.
         */
        init {
            ReportUtil.addClassCallTime(1213136803)
            ReportUtil.addClassCallTime(466277509)
            ReportUtil.addClassCallTime(-670434517)
        }
    }
}
