/*
 * Serializable bundle of search page arguments: key, recommended keyword, shown keys, referer and
 * position data, original query and source fields. Every field is nullable except showKeyList,
 * which starts as an empty list, and spellCheck defaults to true.
 */
package com.quanoto.modules.search.model.activity

import com.quanoto.modules.search.model.KeyRecommend
import java.io.Serializable

data class SearchPageParam(
        var key: String? = null,
        var keyword:KeyRecommend.RecommendKeyWord? = null,
        var showKeyList: ArrayList<ShowKey> = arrayListOf(),
        var referPosition:Int? = null,
        var refer:String? = null,
        var originQuery: String? = null,
        var firstPosition:Int? = null,
        var firstKey: String? = null,
        var secondPosition:Int? = null,
        var secondKey: String? = null,
        var from: String? = null,
        var spellCheck: Boolean? = true,
        var zone: String? = null,
        var navDetail: String? = null,
        var scmInfo: String? = null

):Serializable
