/*
 * Describes one list entry that can carry article data, such as author, images, comment, labels
 * and linked goods, on top of the inherited goods fields and optional price label.
 */
package com.quanoto.modules.search.reconstruction.brand.model

import com.quanoto.modules.brick.goods.model.RecommendSimpleGoodsData
import com.quanoto.modules.brick.label.model.LabelDataModel
import com.quanoto.modules.cart.guide.RecommendCommentModel

import java.io.Serializable

/**
 * Every field has a default, so an instance can be built empty and filled in later; labelStyleType
 * starts at 1, and comment starts as a new model rather than null.
 */
data class BrandListSingleGoods(
        var recType: Int = 0,
        var articleType: Int = 0,
        var articleId: Long = 0,
        var goodsNum: Int = 0,
        var url: String? = null,
        var firstImg: String = "",
        var desc: String? = null,
        var profilePhoto: String? = null,
        var nickName: String? = null,
        var zoneUrl: String? = null,
        var goodsImgUrlList: List<String> = ArrayList(),
        var comment: RecommendCommentModel = RecommendCommentModel(),
        var moduleType: Int = 0,
        var recReasonDesc: String? = null,
        var labelListItemList: List<LabelDataModel>? = null,
        var labelStyleType: Int = 1,
        var articleGoodsList: List<RecommendSimpleGoodsData>? = null,
        var showType: Int = 0
) : CommonSearchModuleSingleGoodsInfo(), Serializable
