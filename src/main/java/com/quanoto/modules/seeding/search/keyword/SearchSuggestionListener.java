package com.quanoto.modules.seeding.search.keyword;

/**
 * Clicks on the suggestion rows of the keyword page: a first-level word (with its 1-based row and
 * the jump url it carries), or a second-level word under a first-level one.
 */
public interface SearchSuggestionListener {

    void onIntelligenceClick(String keyword, int referPosition, String keyCode);

    void onSecondSuggestion(String firstKey, int firstPos, String secondKey, int secondPos);
}
