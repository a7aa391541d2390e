package com.quanoto.modules.seeding.search;

/**
 * Search modes, where the two TAG values look tags up by name or by id.
 */
public enum SearchType {
    /**
     * 普通搜索
     */
    COMMON_SEARCH,

    /**
     * Seeding 搜索
     */
    SEEDING_SEARCH,

    /**
     * Seeding 标签搜索
     */
    TAG_SEARCH_NAME,

    /**
     * Seeding 标签Id搜索
     */
    TAG_SEARCH_ID;

}
