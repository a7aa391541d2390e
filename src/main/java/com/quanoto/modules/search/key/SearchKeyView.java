/*
 * Callback contract for the search key screen: each kind of loaded result has a success method.
 * Hot keys, associated keys and recommended categories also have failure methods that take a code
 * and a message.
 */
package com.quanoto.modules.search.key;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleOwner;

import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.modules.search.model.CategoryRecommendItem;
import com.quanoto.modules.search.model.IntelligenceItem;
import com.quanoto.modules.search.model.SearchKeyRankListItem;

import java.util.List;

import account.BaseView;

public interface SearchKeyView extends BaseView {
    /**
     * Default lifecycle hook, annotated for every lifecycle event, that does nothing, so
     * implementers need not handle events unless they override it.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    default void onEvent(LifecycleOwner owner, Lifecycle.Event event) {
    }

    void onHotKeyLoaded(SearchHotKey hotKey);

    void onHotKeyFailed(int code, String msg);

    void onAssociateKeyLoaded(IntelligenceItem item);

    void onAssociateKeyFailed(int code, String msg);

    void onNewRecommendCategoryLoaded(SearchKeyRankListItem category);

    void onRecommendCategoryLoaded(List<? extends CategoryRecommendItem> categories);

    void onRecommendCategoryFailed(int code, String msg);

    void onSearchHistoryClear();

    void onSearchHistoryLoaded(List<String> list);

    void onKeyInBoxLoaded(boolean in, SearchHotKey hotKey);
}
