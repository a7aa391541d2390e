package com.quanoto.modules.search.key;

import java.util.List;

import app.view.presenter.Presenter;

/**
 * Presenter bound to a SearchKeyView, which receives the loaded and failed callbacks.
 */
public interface SearchKeyPresenter2 extends Presenter<SearchKeyView> {
    void loadHotKeys();

    void associateKey(String key);

    void loadRecommendCategories();

    void saveSearchHistory(List<String> historySearch);

    void clearSearchHistory();

    void recordSearchKey(String searchKey, boolean fromHotkey);

    void loadSearchHistory();
}
