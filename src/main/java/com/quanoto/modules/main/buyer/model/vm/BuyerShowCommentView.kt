/*
 * List item pairing a buyer-show comment with its goods; both default to new objects, so neither
 * is null.
 */
package com.quanoto.modules.main.buyer.model.vm

import app.ui.corner.ListItem
import com.quanoto.modules.main.buyer.model.CommentBuyerShow
import com.quanoto.modules.main.buyer.model.item.GoodsInfo
import java.io.Serializable

/**
 * dotPosition and scmInfo go straight to BuyerSaysDotBase.
 */
class BuyerShowCommentView(
        var commentBuyerShowVo: CommentBuyerShow = CommentBuyerShow(),
        var goodsSimpleVo: GoodsInfo = GoodsInfo(),
        dotPosition: String = "",
        scmInfo: String = ""
) : BuyerSaysDotBase (dotPosition, scmInfo), ListItem, Serializable {
}
