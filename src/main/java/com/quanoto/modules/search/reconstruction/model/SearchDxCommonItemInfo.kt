/*
 * Serializable holder for one dinamicx card, with two template and tracking pairs plus raw JSON,
 * whose type maps to a list view type.
 */
package com.quanoto.modules.search.reconstruction.model

import com.alibaba.fastjson.JSONObject
import app.ui.corner.TypedItem
import search.pelrito.SearchDxConfig
import java.io.Serializable

/**
 * dinamicx的通用card
 */
data class SearchDxCommonItemInfo(
    var twoTypeTemplate: DxCommonCardTemplate? = null, // twoType样式
    var twoTypeTrackInfo: DxCommonCardTrackInfo? = null, // twoType的路由
    var oneTypeTemplate: CardTemplate? = null, // oneType样式
    var oneTypeTrackInfo: DxCardTrackInfo? = null, // oneType的路由
    var data: JSONObject? = null,
    var type: Int = 1 // dinamicx的类型
) : TypedItem, Serializable {
    /**
     * Type 2 always gives 2013. Any other type gives 2014 unless SearchDxConfig.maxSize is 1000 or
     * 1100; for example, type 1 with maxSize 1100 gives 2013.
     */
    override fun type(): Int {
        if (type == 2) {
            return 2013
        } else {
            return if (SearchDxConfig.maxSize == 1000 ||
                SearchDxConfig.maxSize == 1100
            ) {// 这两种配置下不使用twoType
                2013
            } else {
                2014
            }
        }
    }
}
