/*
 * Answers the JS bridge call "clearSearchHistory" by clearing the stored search history and
 * replying with {"result": true}. When the callback is null, the history is still cleared but no
 * reply is sent.
 */
package com.quanoto.modules.jsbridge.event

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.quanoto.annotation.NotProguard
import com.quanoto.modules.jsbridge.listener.JsObserver
import com.quanoto.modules.search.SearchType
import com.quanoto.modules.search.key.SearchHistoryHelper
import net.melsatia.ContextJsonCallback

class JsObserverClearSearchHistory : JsObserver, NotProguard {
    override fun onEvent(context: Context?, msgId: Int, event: JSONObject, callback: ContextJsonCallback?) {
        // Only the COMMON_SEARCH history is cleared, and the event payload is never read, so any
        // arguments from the page are ignored.
        SearchHistoryHelper.clearHistory(SearchType.COMMON_SEARCH)
        val res = JSONObject()
        res.put("result", true)
        callback?.onCallback(context, msgId, res)
    }

    override fun getJsMethod(): String {
        return "clearSearchHistory"
    }
}
