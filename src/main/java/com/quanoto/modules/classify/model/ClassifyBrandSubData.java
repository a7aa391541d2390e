/*
 * Serializable group of brands under one category: a numeric id, a display name and the brand
 * items in it, held in ClassifyBrandData's list. Accessors store and return fields as given, with
 * no validation, so callers must allow for null name or list.
 */
package com.quanoto.modules.classify.model;

import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBrandItem;

import java.io.Serializable;
import java.util.List;

/**
 * 具体品牌分类数据
 *
 */
public class ClassifyBrandSubData implements Serializable{

    private static final long serialVersionUID = -5142023476920940719L;

    /**
     * 品牌分类id
     */
    private long categoryId;

    /**
     * 改品牌所属分类名称
     */
    private String categoryName;

    /**
     * 具体品牌集合
     */
    private List<ClassifyRecyclerBrandItem> brandList;

    public List<ClassifyRecyclerBrandItem> getBrandList() {
        return brandList;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * through getBrandList.
     */
    public void setBrandList(List<ClassifyRecyclerBrandItem> brandList) {
        this.brandList = brandList;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
