/*
 * List item for a buyer-show entry with its goods, goods tags and optional comment text.
 */
package com.quanoto.modules.main.buyer.model.vm

import app.ui.corner.ListItem
import com.quanoto.modules.main.buyer.model.CommentBuyerShow
import com.quanoto.modules.main.buyer.model.item.GoodsInfo
import com.quanoto.modules.main.buyer.model.item.GoodsTag
import java.io.Serializable

/**
 * Only commentText may be null; the comment, goods and tag list default to new, empty instances.
 */
class BuyerShowGoodsView(
        var commentBuyerShowVo: CommentBuyerShow = CommentBuyerShow(),
        var goodsSimpleVo: GoodsInfo = GoodsInfo(),
        var tagVOS: List<GoodsTag> = ArrayList(),
        var commentText: String? = null,
        dotPosition: String = "",
        scmInfo: String = ""
) : BuyerSaysDotBase(dotPosition, scmInfo), ListItem, Serializable {
}
