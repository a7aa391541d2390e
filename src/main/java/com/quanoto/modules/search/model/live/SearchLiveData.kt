/*
 * Holds one live search result as nullable, mutable fields set by the caller, and computes its
 * list view type from SearchDxConfig at each call.
 */
package com.quanoto.modules.search.model.live

import app.ui.corner.TypedItem
import search.pelrito.SearchDxConfig
import java.io.Serializable

data class SearchLiveData(
    var title: String? = null,
    var labelCount: Int? = 0,
    var showWaterFallStyle: Boolean? = false,

    var jumpUrl: String? = null,
    var coverUrl: String? = null,
    var liveTitle: String? = null,
    var nickName: String? = null,
    var profilePhoto: String? = null,
    var liveTag: String? = null,
    var utScm: String? = null,
    var playCount: String? = null,
    var scmInfo: String? = null,
    var srId: String? = null
) : TypedItem, Serializable {

    /**
     * SearchDxConfig.maxSize is read on every call: a value of exactly 2000 gives 2000 + 8 = 2008,
     * and any other value gives 1008.
     */
    override fun type(): Int = if (SearchDxConfig.maxSize == 2000) SearchDxConfig.maxSize + 8 else 1008
}
