/*
 * Carries one cloud-topic search card (link, cover, images, titles, goods, template, tracking and
 * style pattern), with every field defaulted so absent fields still build an instance.
 */
package com.quanoto.modules.search.reconstruction.model

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.io.Serializable

/**
 * Goods and pattern stay as raw fastjson JSON rather than typed models.
 */
data class SearchCloudThemeTemplate(
    var bizUrl: String = "",
    var clickPoint: String = "",
    var cloudTopicType: Int = 0,
    var coverImg: String = "",
    var goodsList: JSONArray? = null,
    var imgList: List<String>? = null,
    var salesInfo: String = "",
    var subTitle: String = "",
    var template: CardTemplate? = null,
    var title: String = "",
    var trackInfo: DxCardTrackInfo? = null,
    var labelPic: String = "",
    var pattern: JSONObject? = null,
    var promotionPeriod: Boolean = false
) : Serializable
