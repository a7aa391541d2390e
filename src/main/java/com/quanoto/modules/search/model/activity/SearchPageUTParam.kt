/*
 * Holds mutable, Serializable search-page state: a key, a recommended keyword, shown keys, and
 * optional position, source and zone values.
 */
package com.quanoto.modules.search.model.activity

import com.quanoto.modules.search.model.KeyRecommend
import java.io.Serializable

/**
 * All properties have defaults, so no-argument construction works; spellCheck starts true and each
 * instance gets its own empty list.
 */
data class SearchPageUTParam(
        var key: String? = null,
        var keyword: KeyRecommend.RecommendKeyWord? = null,
        var showKeyList: ArrayList<ShowKey> = ArrayList(),

        var referPosition: Int? = null,
        var refer: String? = null,
        var originQuery: String? = null,
        var firstPosition: Int? = null,
        var firstKey: String? = null,
        var secondPosition: Int? = null,
        var secondKey: String? = null,
        var from: String? = null,

        var spellCheck: Boolean? = true,

        var zone: String? = null,
        var navDetail: String? = null,
        var scmInfo: String? = null
):Serializable
