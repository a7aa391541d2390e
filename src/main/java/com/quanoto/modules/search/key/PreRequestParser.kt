/*
 * Turns a preloaded search response string into SearchData. It stamps the parse time, turns off
 * category keeping and always returns a non-null result.
 */
package com.quanoto.modules.search.key

import com.quanoto.modules.search.model.SearchResult
import com.quanoto.modules.search.mvvm.SearchData
import com.quanoto.preload.parser.KaolaoPreLoadParser
import app.search.api.SearchApi

class PreRequestParser : KaolaoPreLoadParser<SearchData>() {
    @Throws(Exception::class)
    override fun onSimpleParse(responseString: String): SearchData? {
        val data = SearchData()
        // The time is taken before parsing starts, in wall-clock milliseconds.
        data.preParseTime = System.currentTimeMillis()
        // Fall back to an empty result carrying a marker code when parsing fails
        val searchResult = SearchApi.parseSearchResult(responseString)
            ?: SearchResult().also { it.code = 20190131 }
        // keepCategory is always false for preloaded data, whatever the response holds.
        data.keepCategory = false
        data.result = searchResult
        return data
    }
}
