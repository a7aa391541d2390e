package com.quanoto.modules.jsbridge.event

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quanoto.annotation.NotProguard
import com.quanoto.modules.jsbridge.listener.JsObserver
import com.quanoto.modules.search.SearchType
import com.quanoto.modules.search.key.SearchHistoryHelper
import net.melsatia.ContextJsonCallback
import rv.n_2

/**
 * 获取搜索历史记录
 */
class JsObserverGetSearchHistory : JsObserver, NotProguard {

    override fun onEvent(context: Context?, msgId: Int, event: JSONObject, callback: ContextJsonCallback?) {
        n_2.g<List<String>> { emitter ->
            emitter.onNext(SearchHistoryHelper.getHistory(SearchType.COMMON_SEARCH))
        }.T(bw.a_2.c()).G(uv.a_2.a()).O { word ->
            val result = JSONObject()
            // Each history word becomes one element of the array under "result"; an empty history
            // gives an empty array.
            result["result"] = JSONArray(word)
            // Without a callback the history is still read, but nothing is reported.
            callback?.onCallback(context, msgId, result)
        }
    }

    override fun getJsMethod() = "getSearchHistory"
}
