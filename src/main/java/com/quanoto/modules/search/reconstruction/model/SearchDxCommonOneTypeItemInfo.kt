package com.quanoto.modules.search.reconstruction.model

import com.alibaba.fastjson.JSONObject

import java.io.Serializable

/**
 * 通用类型Item Model
 *
 */
data class SearchDxCommonOneTypeItemInfo(
        var template: CardTemplate? = null,
        var trackInfo: DxCardTrackInfo? = null,
        var data: JSONObject? = null,
) : Serializable
