/*
 * Models a configurable module made of activity cells, each with colors, a link, a start and end
 * time and a list of priced goods, all serializable. After the cell list is set,
 * locateCountDownCellModel caches one cell in countDownCellModel. Retry and refresh state sit
 * beside a retry limit constant.
 */
package com.quanoto.modules.main.dynamic.model

import com.quanoto.modules.main.model.spring.SpringModule
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class DynamicWellChosenModel(
    var group: String? = null,
    var promotionBgColor: String? = null,
    var lineType: Int? = null,
    var wellChosenActivityModuleItemList: List<CellModel>? = null,
) : SpringModule(), Serializable {

    /**
     * These body properties are outside the constructor, so the data class equals, hashCode,
     * toString and copy ignore them, and copy starts them at their defaults.
     */
    var retryCount: Int = 0
    var refreshStatus: Boolean = false
    var countDownCellModel: CellModel? = null

    data class CellModel(
        var name: String? = null,
        var nameColor: String? = null,
        var nameImg: String? = null,
        var benefitPoint: String? = null,
        var benefitPointColor: String? = null,
        var benefitPointBgColor: String? = null,
        var link: String? = null,
        var startTime: Long? = null,
        var endTime: Long? = null,
        var biMark: String? = null,
        var scmInfo: String? = null,
        var goodsItems: List<GoodsModel>? = null,
        var cardIndex: Int = 0,
        var tagText: String? = null,
        var tagTextColor: String? = null,
        var tagBackGroundColor: String? = null
    ) : Serializable {
        companion object {
            init {
                ReportUtil.addClassCallTime(1951223202)
            }
        }
    }

    data class GoodsModel(
        var imgUrl: String? = null,
        var currentPrice: Float? = null,
        var stringCurrentPrice: String? = null,
        var originalPrice: Float? = null,
        var stringOriginalPrice: String? = null
    ) : Serializable {
        companion object {
            init {
                ReportUtil.addClassCallTime(-2137116136)
            }
        }
    }

    // Picks the first cell that has both a positive start and end time.
    fun locateCountDownCellModel() {
        wellChosenActivityModuleItemList?.forEach {
            // Elvis binds tighter than the comparison, so a null time becomes Long.MIN_VALUE and
            // fails the check; for example, a start of 0 rejects the cell.
            if (it.endTime ?: Long.MIN_VALUE > 0 && it.startTime ?: Long.MIN_VALUE > 0) {
                countDownCellModel = it
                // This return leaves the whole method at the first match; if nothing matches,
                // countDownCellModel keeps its earlier value.
                return
            }
        }
    }

    companion object {
        const val LINE_TYPE_FIRST = 1
        const val LINE_TYPE_LAST = 2
        const val LINE_TYPE_ONLY = 3

        const val REFRESH_RETRY_COUNT = 5

        init {
            ReportUtil.addClassCallTime(1180137791)
            ReportUtil.addClassCallTime(-1075043897)
        }
    }
}
