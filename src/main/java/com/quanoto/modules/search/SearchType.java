package com.quanoto.modules.search;

/**
 * Search modes; the two tag modes split search by name from search by id.
 */
public enum SearchType {
    COMMON_SEARCH,      //普通搜索
    SEEDING_SEARCH,     //种草搜索
    TAG_SEARCH_NAME,    //标签搜索name
    TAG_SEARCH_ID;      //标签搜索id
}
