/*
 * Publishes search outcomes through LiveData. Each load subscribes to a new search Observable and
 * posts a SearchData on success and on failure. A failure is turned into a SearchResult that holds
 * the error code and message. Each subscription is stored as a dispose action, and all of them run
 * in onCleared.
 */
package com.quanoto.modules.search.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanoto.modules.search.model.SearchResult

class SearchViewModel: ViewModel() {
    val searchData = MutableLiveData<SearchData>()
    private val searchDisposers = mutableListOf<() -> Unit>()
    fun loadSearchData(keepCategory: Boolean, paramJsonString: String) {
        val observeSearch = SearchApi.observeSearch(paramJsonString)
        val onSuccess: (SearchResult) -> Unit = {
            searchData.value = SearchData().apply {
                this.keepCategory = keepCategory
                result = it
            }
        }
        // The error is cast to RequestException, so its code and message reach observers on the
        // same LiveData.
        val onError: (Throwable) -> Unit = {
            it as RequestException
            val r = SearchResult().apply {
                code = it.code
                msg = it.msg
            }
            searchData.value = SearchData().apply {
                this.keepCategory = keepCategory
                result = r
            }
        }
        val searchDisposable = observeSearch.subscribe(onSuccess, onError)
        // A new load does not cancel earlier subscriptions; they are only disposed in onCleared.
        searchDisposers.add { searchDisposable.dispose() }
    }

    override fun onCleared() {
        searchDisposers.forEach { it() }
        searchDisposers.clear()
        super.onCleared()
    }
}
