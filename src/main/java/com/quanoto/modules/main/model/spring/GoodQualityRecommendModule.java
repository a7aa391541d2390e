/*
 * Serializable home module data: a SpringModule subclass that adds only a title and its list of
 * recommended items, filled through plain setters and read back unchanged.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

/**
 * Recommendation module: a title over a horizontal list of recommended items (what
 * GoodQualityRecommendWidget shows).
 */
public class GoodQualityRecommendModule extends SpringModule implements Serializable {
    private static final long serialVersionUID = 4187062365510872321L;
    private String title;
    /**
     * Stays null until setItemList is called; the getter hands back this same list object, not a
     * copy.
     */
    private List<GoodQualityRecommendItem> itemList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GoodQualityRecommendItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<GoodQualityRecommendItem> itemList) {
        this.itemList = itemList;
    }
}
