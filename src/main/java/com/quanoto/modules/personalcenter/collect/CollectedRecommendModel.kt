/*
 * Groups a titled set of recommended goods, each a GoodsWithCommentModel. The title and the
 * mutable goods list both default to null, so readers must handle either being missing.
 */
package com.quanoto.modules.personalcenter.collect

import com.quanoto.modules.cart.guide.GoodsWithCommentModel
import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

data class CollectedRecommendModel(var title: String? = null,
                              var goods: MutableList<GoodsWithCommentModel>? =null): Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(-1766663826)
        }
    }
}
