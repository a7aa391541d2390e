/*
 * Serializable holder for one page of recommended goods-with-comment models, with page number,
 * more-pages flag, title and an integer switch.
 */
package com.quanoto.modules.cart.guide

import java.io.Serializable

data class RecommendItem(
        var commentSwitch: Int = 0,
        var pageNo: Int = 0,
        var hasMore: Boolean = true,
        var title: String? = null,
        var recList: MutableList<GoodsWithCommentModel>? = null) : Serializable {
    companion object {
        private const val serialVersionUID = 1669766693952714603L
    }
}
