package com.quanoto.modules.search.reconstruction.model

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.search_extention.dx.model.DxTemplateInfo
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

/**
 * The "template" object of a card's DX data view (onePerLine/twoPerLineCloudTopicDxDataView):
 * name, version and url of the DX template; null when the data view has none.
 */
val JSONObject.template: DxTemplateInfo?
    get() = JSON.parseObject(getString("template"), DxTemplateInfo::class.java)

/**
 * The "trackInfo" object of a card's DX data view (utSpm, utScm, utLogMap); null when absent.
 */
val JSONObject.trackInfo: DxCardTrackInfo?
    get() = JSON.parseObject(getString("trackInfo"), DxCardTrackInfo::class.java)
