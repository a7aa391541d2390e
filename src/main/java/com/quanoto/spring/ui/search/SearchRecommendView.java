package com.quanoto.spring.ui.search;

/**
 * The result list's keyword-recommendation row names its taps' receiver here: the search page,
 * which searches a tapped brand or keyword.
 */
public final class SearchRecommendView {

    private SearchRecommendView() {
    }

    public interface OnKeyClickCallback {
        void onBrandClick(String brandId);

        void onKeyWordClick(String keyWord, int referPos);

        void searchKeyWord(String searchKey);
    }
}
