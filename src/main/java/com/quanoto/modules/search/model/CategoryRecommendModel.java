/*
 * Holds category recommendation entries and a search-keyword ranking item in public fields.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索分类推荐
 */
public class CategoryRecommendModel implements Serializable {
    public List<CategoryRecommendItem> categoryOutBox;
    public SearchKeyRankListItem searchKeyRankingListItem;
}
