/*
 * Describes one ranking entry: texts, link, styling strings and a nullable ExcludeRangeGoods list,
 * usable as a serializable ListItem.
 */
package com.quanoto.modules.personalcenter.model.excluderange

import com.taobao.codetrack.sdk.util.ReportUtil

import app.ui.corner.ListItem
import java.io.Serializable

data class ExcludeRangeItem (
    var rankingId: Long? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var goodsInfoList: List<ExcludeRangeGoods>? = null,
    var url: String? = null,
    var scmInfo: String? = null,
    var typeTagImgUrl: String? = null,
    var themeColor: String? = null
) : ListItem, Serializable {
    companion object {
        /**
         * Runs once when the class is first initialized, recording each listed value through
         * ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(-792264871)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
