/*
 * Wraps the callback-based search fetch in an RxJava Observable. Each subscription starts its own
 * fetch with the given JSON parameters. The callback passes the outcome to that subscriber's
 * emitter: a non-null result is emitted as an item, while a failure or a null result becomes a
 * RequestException error.
 */
package com.quanoto.modules.search.mvvm

import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.search.model.SearchResult
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import app.search.api.SearchApi as Api

class SearchApi {
    companion object {
        fun observeSearch(paramJsonString: String): Observable<SearchResult> {
            // The fetch starts on subscribe, not when observeSearch is called.
            return Observable.create {
                Api.fetchSearchGoods(paramJsonString, SearchCallback(it))
            }
        }
    }

    private class SearchCallback constructor(private val emitter: ObservableEmitter<SearchResult>) : CallbackHolder.Callback2<SearchResult> {
        override fun onSuccess(t: SearchResult?) {
            // Callbacks that arrive after the subscriber has disposed are dropped.
            if(!emitter.isDisposed) {
                if (t != null) {
                    emitter.onNext(t)
                } else {
                    // success callback delivered no result
                    emitter.onError(RequestException(20190131, ""))
                }
            }
        }

        override fun onFail(i: Int, msg: String) {
            if(!emitter.isDisposed) {
                emitter.onError(RequestException(i, msg))
            }
        }
    }
}
