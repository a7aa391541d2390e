/*
 * Holds one collected-goods list entry: an optional list of goods items, a notice string and a
 * promotion title. It serves as a ListItem, can be serialized, and all its fields default to null.
 */
package com.quanoto.modules.personalcenter.collect

import com.taobao.codetrack.sdk.util.ReportUtil

import app.ui.corner.ListItem

import java.io.Serializable
import java.util.ArrayList

data class CollectedGoodsDynamicModel(var goodsListItemVOS: ArrayList<CollectedGoodsModel>? = null,
                                      var noticeStr: String? = null,
                                      var favPromotionTitle: String? = null) : ListItem, Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-847815841)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
