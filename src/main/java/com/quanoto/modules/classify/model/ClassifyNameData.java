/*
 * Serializable wrapper around one list of category name items. ClassifyNameItem overrides equals
 * and hashCode, so entries of this list can be matched by content, for example with contains or
 * indexOf.
 */
package com.quanoto.modules.classify.model;

import com.quanoto.modules.classify.model.list.ClassifyNameItem;

import java.io.Serializable;
import java.util.List;

/**
 * 分类名称model
 *
 */
public class ClassifyNameData implements Serializable{

    private static final long serialVersionUID = 4884379442006007814L;

    private List<ClassifyNameItem> categoryTreeMenuList;

    public List<ClassifyNameItem> getCategoryTreeMenuList() {
        return categoryTreeMenuList;
    }

    public void setCategoryTreeMenuList(List<ClassifyNameItem> categoryTreeMenuList) {
        this.categoryTreeMenuList = categoryTreeMenuList;
    }
}
