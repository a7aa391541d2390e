/*
 * Holds one goods entry as an image string and an id, both nullable and defaulting to null.
 */
package com.quanoto.modules.personalcenter.model.excluderange

import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

data class ExcludeRangeGoods (
    var img: String? = null,
    var goodsId: Long? = null
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(1207606224)
        }
    }
}
