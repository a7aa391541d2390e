/*
 * Holds one goods card from search results as mutable, defaulted properties: template, tracking
 * info, raw JSON card data, price, image, attributes and display flags, so a card can be built
 * empty and filled in field by field. Implementing TypedItem lets a list use it directly as an
 * item. type() is not stored but recomputed from SearchDxConfig.maxSize on each call, so a changed
 * setting changes the reported type of existing cards.
 */
package com.quanoto.modules.search.reconstruction.model

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.search.model.list.DxGoodsCardTemplate

import java.io.Serializable

import app.ui.corner.TypedItem

import search.pelrito.SearchDxConfig

/**
 * 这里直接实现TypedItem接口，作为可以直接使用的普通商品类型
 *
 */
open class SearchDxGoodsCardInfo(
        var template: DxGoodsCardTemplate? = null,
        var trackInfo: DxCardTrackInfo? = null,
        var goodsCardInfo: JSONObject? = null,

        var benefitPointVos: JSONArray? = null,

        var dotZone: String? = null,
        var utLogMap: String? = null,
        var useShowPriceVO: Boolean = false,
        var showPriceVO: JSONObject? = null,

        var imgUrl: String? = null,
        var storeStatus: Int = 1,

        var introduce: String? = null,

        var attributeNVList: List<ListSingleGoods.PropertyNameValuePair>? = null,
        var attributeList: MutableList<String>? = null,
        var advertClickUrl: String? = null,
        var personalLabel: String? = null,
        var titlePromotionTagUrl: String? = null,
        var brandShopEntranceName: String? = null,
        var brandShopEntranceUrl: String? = null,
        var colorDesc: String? = null,
        var upLeftImgUrl: String? = null,
        var fromRecGoods: Boolean? = false,
        var beforeCount: Int = 0,

        var goodsId: Long = 0L,
        var srId: String? = null,
        var showSimilarIcon: Boolean? = false,
        var showSimilarText: Boolean? = false, // 是否显示 “相似款”
        var specialGoodsType: Int = 0,
        var currentPrice: Float = 0.0f,
        var title: String? = null,
        var hasVideoDetail: Boolean? = false,
        var couponInfo: JSONObject? = null,

        var goodsStyleImgList: JSONArray? = null,
        var skuId: String? = null
) : TypedItem, Serializable {

    // 卡片类型：配置值为1000或1100时取2011，否则取2012
    override fun type(): Int {
        // Only exact equality counts, so a maxSize of 1050 still falls to the else branch.
        return if (SearchDxConfig.maxSize == 1000 || SearchDxConfig.maxSize == 1100) {
            2011
        } else {
            // For example, maxSize 1200 returns 2012, while 1100 returns 2011.
            2012
        }
    }
}
