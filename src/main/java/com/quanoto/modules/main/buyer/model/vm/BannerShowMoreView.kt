/*
 * Banner item with a main image URL plus further comment image URLs and goods tags; both lists
 * default to empty.
 */
package com.quanoto.modules.main.buyer.model.vm

import com.quanoto.modules.main.buyer.model.item.GoodsInfo
import com.quanoto.modules.main.buyer.model.item.GoodsTag

/**
 * For example, a 1020-px width and imgRatio 1.5 give height 680; height is fixed at construction,
 * so later imgRatio changes leave it unchanged.
 */
class BannerShowMoreView(
        commentId: String = "",
        goodsInfo: GoodsInfo? = null,
        imgRatio: Float,
        var imgUrl: String = "",
        var otherCommentImgs: List<String> = ArrayList(),
        var tagVOS: List<GoodsTag> = ArrayList(),
        dotPosition: String = "",
        scmInfo: String = ""
) : BannerShowView(commentId, goodsInfo, imgRatio, dotPosition = dotPosition, scmInfo = scmInfo)
