package com.quanoto.modules.seeding.search.keyword;

/**
 * Search modes. The two tag searches differ only in whether the topic is given by name or by id.
 */
public enum SearchType {
    COMMON_SEARCH,//普通搜索
    SEEDING_SEARCH,//种草优选搜索
    TAG_SEARCH_NAME, // 通过话题名称 标签搜索
    TAG_SEARCH_ID, // 通过话题id 标签搜索
}
