package com.quanoto.modules.search.reconstruction.model

import com.alibaba.fastjson.JSONObject
import java.io.Serializable
import app.ui.corner.TypedItem
import search.pelrito.SearchDxConfig

data class SearchCloudThemeCardInfo(
    var type: Int = 3,
    var viewType: Int = 1,
    var onePerLineCloudTopicDxDataView: JSONObject? = null,
    var twoPerLineCloudTopicDxDataView: JSONObject? = null,
    var labelCount: Int = 0 // 标签数量
) : Serializable, TypedItem {
    // The item view type depends on the current DX config value
    override fun type(): Int {
        // Evaluated on every call, so a later maxSize change alters this item's type; only 1000 or
        // 1100 give 2009.
        return if(SearchDxConfig.maxSize == 1000 || SearchDxConfig.maxSize == 1100){
            2009
        }else {
            2010
        }
    }
}
