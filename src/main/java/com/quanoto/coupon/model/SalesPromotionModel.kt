/*
 * Holds one sales promotion entry as a mutable data record that implements ListItem and
 * Serializable, carrying text, link, image and gift-goods fields.
 */
package com.quanoto.coupon.model

import app.ui.corner.ListItem
import com.quanoto.goodsdetail.model.GoodsActivityItemGoods
import java.io.Serializable

/**
 * promotionType defaults to -1, unlike the other ints. Each instance gets its own new gift list,
 * and Java serialization fails if that list holds a non-serializable element.
 */
data class SalesPromotionModel(
    var title: String = "",
    var titleStyle: Int = 1,
    var content: String = "",
    var linkStyle: Int = 1,
    var linkContent: String = "",
    var linkUrl: String = "",//跳转地址
    var type: Int = 0,
    var activityGiftViewList: ArrayList<GoodsActivityItemGoods> = ArrayList(),//赠品信息
    var imgUrl: String = "",
    var goodsId: Long = 0,
    var promotionType:Int=-1,
    var utScm: String = ""
) :Serializable, ListItem
