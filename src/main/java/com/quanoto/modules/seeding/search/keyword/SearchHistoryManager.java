package com.quanoto.modules.seeding.search.keyword;

import com.quanoto.modules.search.key.SearchHistoryHelper;

import java.util.List;

/**
 * The recent search keys of the keyword page, per search type: the app's search history
 * (SearchHistoryHelper), which keeps them under the search type of the same name.
 */
public class SearchHistoryManager {

    public static List<String> getHistory(SearchType type) {
        return SearchHistoryHelper.getHistory(SearchKeyDataSource.appSearchType(type));
    }

    public static void clearHistory(SearchType type) {
        SearchHistoryHelper.clearHistory(SearchKeyDataSource.appSearchType(type));
    }
}
