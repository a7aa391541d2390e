/*
 * Presenter contract bound to a SearchKeyView, with methods that load or clear search history,
 * request suggestion, discovery and category data, and detach the view.
 */
package com.quanoto.modules.search.key;

import java.util.List;

import app.view.presenter.Presenter;

public interface SearchKeyPresenter2 extends Presenter<SearchKeyView> {
    void loadSearchHistory();

    void loadAssociateKey(String key);

    void clearSearchHistory();

    void loadSearchDiscovery(List<String> historySearch);

    void loadRecommendCategory();

    void loadKeyInBox(String searchKey, boolean fromHotkey);

    void detachView();
}
