/*
 * Pairs a list of first-level sort categories with a list of brand rows. Both are stored and
 * returned as given, so either may be null until set.
 */
package com.quanoto.spring.model.brand;

import com.quanoto.spring.model.sorttab.SortFirstLevelItem;

import java.io.Serializable;
import java.util.List;

public class BrandListData implements Serializable {
    private static final long serialVersionUID = 8735876480564635039L;
    private List<SortFirstLevelItem> categoryList;
    private List<BrandListItem> brandList;
    public List<BrandListItem> getBrandList() {
        return brandList;
    }
    public List<SortFirstLevelItem> getCategoryList() {
        return categoryList;
    }
    public void setBrandList(List<BrandListItem> brandList) {
        this.brandList = brandList;
    }
    public void setCategoryList(List<SortFirstLevelItem> categoryList) {
        this.categoryList = categoryList;
    }

}
