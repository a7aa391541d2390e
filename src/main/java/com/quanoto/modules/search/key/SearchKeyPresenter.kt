/*
 * Presenter for the search-key screen. Each load method starts a background read or a SearchApi
 * request and passes the outcome to callbacks on the attached SearchKeyView. attachView must come
 * first: it stores the view and, when the view is also a LifecycleOwner, that lifecycle, which
 * only the suggestion request receives. detachView clears the view. After that, pending callbacks
 * deliver nothing, because each one reads view through a safe call. lifecycle is not cleared.
 */
package com.quanoto.modules.search.key

import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import task.RunnableTask
import app.util2.ListUtils
import com.quanoto.base.service.search.key.SearchHotKey
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.search.SearchType
import com.quanoto.modules.search.model.CategoryRecommendModel
import com.quanoto.modules.search.model.IntelligenceItem
import app.search.api.SearchApi
import task.TaskExecutor

class SearchKeyPresenter : SearchKeyPresenter2 {

    /**
     * Every callback reads this when the result arrives, not when the request starts. A detach
     * while a request is in flight therefore drops its result.
     */
    var view: SearchKeyView? = null

    var lifecycle: LifecycleOwner? = null

    override fun loadSearchHistory() {
        val attachedView = view
        // With no view attached, the history read is skipped entirely, not just its delivery.
        if (attachedView != null) {
            // The view has no lifecycle binder; the result goes through view?, so a cleared view
            // gets nothing.
            Observable.create<List<String>> { emitter ->
                emitter.onNext(SearchHistoryHelper.getHistory(SearchType.COMMON_SEARCH))
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                    view?.onSearchHistoryLoaded(list)
                }
        }
    }

    override fun loadAssociateKey(keyword: String?) {
        SearchApi.fetchCommonSuggestions(
            keyword,
            object : CallbackHolder.Callback2<IntelligenceItem> {
                override fun onSuccess(item: IntelligenceItem?) {
                    // Each suggestion gets the outer item's showStyle and the keyword that was
                    // queried, so every row carries the style and the query that produced it. A
                    // null item or list is passed on unchanged.
                    item?.suggestKeywordInfo?.forEach {
                        it.showStyle = item.showStyle
                        it.key = keyword
                    }
                    view?.onAssociateKeyLoaded(item)
                }

                override fun onFail(code: Int, msg: String?) {
                    view?.onAssociateKeyFailed(code, msg)
                }
            },
            lifecycle
        )
    }

    override fun clearSearchHistory() {
        SearchHistoryHelper.clearHistory(SearchType.COMMON_SEARCH)
        view?.onSearchHistoryClear()
    }

    override fun attachView(view: SearchKeyView) {
        this.view = view
        this.lifecycle = view as? LifecycleOwner
    }

    override fun loadSearchDiscovery(keys: MutableList<String>?) {
        SearchApi.fetchCommonHotKeys(keys, object : CallbackHolder.Callback2<SearchHotKey> {
            override fun onSuccess(key: SearchHotKey?) {
                view?.onHotKeyLoaded(key)
            }

            override fun onFail(code: Int, msg: String?) {
                view?.onHotKeyFailed(code, msg)
            }
        })
    }

    override fun loadRecommendCategory() {
        SearchApi.fetchCategoryRecommend(object : CallbackHolder.Callback2<CategoryRecommendModel> {
            override fun onSuccess(model: CategoryRecommendModel?) {
                // The ranking list is used when it has items. Otherwise the plain category box is
                // passed, and it is null when the model is null. model!! relies on isNotEmpty
                // being false for a null list.
                if (ListUtils.isNotEmpty(model?.searchKeyRankingListItem?.itemList)) {
                    view?.onNewRecommendCategoryLoaded(model!!.searchKeyRankingListItem)
                } else {
                    view?.onRecommendCategoryLoaded(model?.categoryOutBox)
                }
            }

            override fun onFail(code: Int, msg: String?) {
                view?.onRecommendCategoryFailed(code, msg)
            }
        })
    }

    override fun loadKeyInBox(keyword: String?, inBox: Boolean) {
        SearchApi.fetchHotKeyInBox(keyword, object : CallbackHolder.Callback2<SearchHotKey> {
            override fun onSuccess(key: SearchHotKey?) {
                // The view is updated before caching starts. A null key is also handed to
                // CacheHotKeyTask, which then clears the cached entry. On failure, both the view
                // and the cache keep their earlier key.
                view?.onKeyInBoxLoaded(inBox, key)
                TaskExecutor.getInstance().execute(RunnableTask(CacheHotKeyTask(key), null))
            }

            override fun onFail(code: Int, msg: String) {
                // do nothing
            }
        })
    }

    override fun detachView() {
        // lifecycle keeps its old value. A later attachView replaces both fields.
        this.view = null
    }
}
