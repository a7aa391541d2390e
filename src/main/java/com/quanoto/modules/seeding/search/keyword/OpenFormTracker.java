package com.quanoto.modules.seeding.search.keyword;

import com.quanoto.modules.search.key.SearchHistoryHelper;

/**
 * Records a search started from the keyword page: the key goes into the recent searches of its
 * search type, the list that the page's history section shows.
 */
public class OpenFormTracker {

    public static void trackSearch(String keyword, SearchType type) {
        SearchHistoryHelper.saveHistory(keyword, SearchKeyDataSource.appSearchType(type));
    }
}
