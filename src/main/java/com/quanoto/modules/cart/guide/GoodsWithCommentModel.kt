/*
 * Holds one recommended article entry for the cart guide area as a mutable, serializable data
 * class. It carries the article's identity and type, the sharer's profile, image lists, an
 * optional expert comment, labels and the goods attached to the article. It extends
 * ListSingleGoods, so it can be used wherever that type is accepted.
 */
package com.quanoto.modules.cart.guide

import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.brick.goods.model.RecommendSimpleGoodsData
import com.quanoto.modules.brick.label.model.LabelDataModel
import java.io.Serializable

/**
 * The generated equals, hashCode and copy use only these constructor properties, so they ignore
 * any state inherited from ListSingleGoods. comment starts as an empty RecommendCommentModel
 * rather than null, while labelListItemList and articleGoodsList start as null.
 */
data class GoodsWithCommentModel(
        /**
         * 推荐类型
         */
        var recType: Int = 0,

        /**
         * 文章类型
         */
        var articleType: Int = 0,

        /**
         * 文章id
         */
        var articleId: Long = 0,

        /**
         * 商品总数
         */
        var goodsNum: Int = 0,

        /**
         * 文章图标跳转链接
         */
        var url: String? = null,

        /**
         * 文章图标链接
         */
        var firstImg: String = "",

        /**
         * 文章描述
         */
        var desc: String? = null,

        /**
         * 分享人头像
         */
        var profilePhoto: String? = null,

        /**
         * 分享人昵称
         */
        var nickName: String? = null,

        /**
         * 用户跳转链接
         */
        var zoneUrl: String? = null,

        /**
         * 商品图链接列表
         */
        var goodsImgUrlList: MutableList<String> = mutableListOf(),

        /**
         * 达人点评
         */
        var comment: RecommendCommentModel? = RecommendCommentModel(),

        /**
         * 模块类型
         */
        var moduleType: Int = 0,

        /**
         * 推荐理由
         */
        var recReasonDesc: String? = null,

        /**
         * 商品标签列表
         */
        var labelListItemList: MutableList<LabelDataModel>? = null,

        /**
         * 商品标签类型
         */
        var labelStyleType: Int = 1,

        /**
         * 文章配商品列表
         */
        var articleGoodsList: MutableList<RecommendSimpleGoodsData>? = null,

        /**
         * 跳转类型
         */
        var showType: Int = 0
) : ListSingleGoods(), Serializable {
    companion object {
        /**
         * A fixed id keeps Java serialization matching across builds; changing it makes previously
         * serialized instances fail to deserialize.
         */
        private const val serialVersionUID = 8518958898557847315L
    }
}
