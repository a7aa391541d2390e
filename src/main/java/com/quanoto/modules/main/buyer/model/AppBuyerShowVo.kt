package com.quanoto.modules.main.buyer.model

import com.quanoto.modules.main.buyer.model.item.GoodsInfo
import com.quanoto.modules.main.buyer.model.item.GoodsTag
import java.io.Serializable

/**
 * One entry of the buyer-says answer: the comment, the goods it is about and the goods' tags.
 */
data class AppBuyerShowVo(
        var commentBuyerShowVo: CommentBuyerShow = CommentBuyerShow(),
        var goodsSimpleVo: GoodsInfo = GoodsInfo(),
        var tagVOS: List<GoodsTag> = ArrayList(),
        var commentText: String? = null
) : Serializable
