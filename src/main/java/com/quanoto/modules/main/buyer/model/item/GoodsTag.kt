/*
 * Describes one goods tag by its name, a count, a numeric type and a negative flag, all defaulting
 * to empty, zero or false.
 */
package com.quanoto.modules.main.buyer.model.item

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class GoodsTag(
        var name: String = "",
        var count: Int = 0,
        var tagType: Int = 0,
        var isNegative: Boolean = false
): Serializable{
    companion object {
        init {
            ReportUtil.addClassCallTime(2015517151)
        }
    }
}
