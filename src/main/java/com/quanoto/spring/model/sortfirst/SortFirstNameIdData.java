/*
 * Carries only the list of first-level categories, each given as an id and name pair by
 * SortFirstNameIdItem.
 */
package com.quanoto.spring.model.sortfirst;

import java.io.Serializable;
import java.util.List;

public class SortFirstNameIdData implements Serializable {

    private static final long serialVersionUID = -4232050144101995885L;
    // 一级分类命名的id列表
    private List<SortFirstNameIdItem> levelOneCategoryList;

    /**
     * Returns the stored list as it is; the value is null until setLevelOneCategoryList is called.
     */
    public List<SortFirstNameIdItem> getLevelOneCategoryList() {
        return levelOneCategoryList;
    }

    public void setLevelOneCategoryList(List<SortFirstNameIdItem> levelOneCategoryList) {
        this.levelOneCategoryList = levelOneCategoryList;
    }
}
