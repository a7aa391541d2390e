package com.quanoto.modules.search.mvvm

import com.quanoto.modules.search.model.SearchResult
import java.io.Serializable

/**
 * Serializable holder that pairs a search result with a keep-category flag and a pre-parse time.
 */
data class SearchData(var keepCategory: Boolean = false,
                      var preParseTime: Long = 0L,
                      var result: SearchResult? = null
) : Serializable
