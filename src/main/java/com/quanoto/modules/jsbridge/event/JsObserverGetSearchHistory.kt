/*
 * Answers the JS bridge method "getSearchHistory" by reading the common-search history on an IO
 * thread and handing it back on the main thread. The list is wrapped as a JSON array under
 * "result", so a history of ["milk","eggs"] reaches the page as {"result":["milk","eggs"]}.
 */
package com.quanoto.modules.jsbridge.event

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quanoto.annotation.NotProguard
import com.quanoto.modules.jsbridge.listener.JsObserver
import com.quanoto.modules.search.SearchType
import com.quanoto.modules.search.key.SearchHistoryHelper
import net.melsatia.ContextJsonCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 获取搜索历史记录
 */
class JsObserverGetSearchHistory : JsObserver, NotProguard {

    override fun onEvent(context: Context?, msgId: Int, event: JSONObject, callback: ContextJsonCallback?) {
        // The observable emits the history once, and the lambda parameter named word holds that
        // whole list, not a single entry.
        Observable.create<List<String>> { emitter ->
            emitter.onNext(SearchHistoryHelper.getHistory(SearchType.COMMON_SEARCH))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { word ->
            val result = JSONObject()
            result["result"] = JSONArray(word)
            callback?.onCallback(context, msgId, result)
        }
    }

    override fun getJsMethod() = "getSearchHistory"
}
