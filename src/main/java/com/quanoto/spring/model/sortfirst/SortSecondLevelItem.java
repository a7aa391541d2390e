/*
 * Describes one second-level category by its id, name and parent id, and holds its third-level
 * children. A list of these entries forms the category tree under a first-level page.
 */
package com.quanoto.spring.model.sortfirst;

import java.io.Serializable;
import java.util.List;

public class SortSecondLevelItem implements Serializable {

    private static final long serialVersionUID = 3817022708437903384L;

    /**
     * Ids are int here, while the third-level children use a long categoryId and a String
     * parentId.
     */
    private int categoryId;
    private String categoryName;
    private int parentId;
    private List<SortFirstThirdItem> childCategoryViewList;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the list reference as stored; it is null rather than empty when never set, so check
     * it before iterating.
     */
    public List<SortFirstThirdItem> getChildCategoryViewList() {
        return childCategoryViewList;
    }

    public int getParentId() {
        return parentId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChildCategoryViewList(List<SortFirstThirdItem> childCategoryViewList) {
        this.childCategoryViewList = childCategoryViewList;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
