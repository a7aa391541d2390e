/*
 * Models a top-level category with an id, name, icon, leaf flag and parent id, whose children are
 * CategorySubItem entries. CategorySubItem has no child list, so a tree built from these has two
 * levels at most.
 */
package com.quanoto.modules.search.model.category;

import java.io.Serializable;
import java.util.List;

public class CategoryItem implements Serializable {
    private static final long serialVersionUID = 5265446036052174282L;

    /** 分类id */
    private int categoryId;
    /** 分类名称 */
    private String categoryName;
    /** 图标链接 */
    private String iconUrl;
    /** 末级，1为是 */
    private int isLeaf;
    /** 父id */
    private int  parentId;
    /**
     * Stays null until set. The getter returns the stored list itself, so edits made through it
     * change this item.
     */
    private List<CategorySubItem> childCategoryViewList;

    public void setCategoryId(int categoryId){
        this.categoryId = categoryId;
    }
    public int getCategoryId(){
        return categoryId;
    }

    public void setCategoryName(String categoryName){
        this.categoryName = categoryName;
    }
    public String getCategoryName(){
        return categoryName;
    }

    public void setIconUrl(String iconUrl){
        this.iconUrl = iconUrl;
    }
    public String getIconUrl(){
        return iconUrl;
    }

    /**
     * isLeaf is an int, and a value of 1 does not stop a child list being set.
     */
    public void setIsLeaf(int isLeaf){
        this.isLeaf = isLeaf;
    }
    public int getIsLeaf(){
        return isLeaf;
    }

    public void setParentId(int parentId){
        this.parentId = parentId;
    }
    public int getParentId(){
        return parentId;
    }

    public void setChildCategoryViewList(List<CategorySubItem> childCategoryViewList){
        this.childCategoryViewList = childCategoryViewList;
    }
    public List<CategorySubItem> getChildCategoryViewList(){
        return childCategoryViewList;
    }

}
