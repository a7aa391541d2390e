/*
 * Models one node of a category tree with an id, name, icon, default-selected flag, leaf flag,
 * parent id and a child list of the same type, so the tree can nest to any depth. CategoryItem's
 * children are CategorySubItem, which has no child list of its own; this type recurses instead.
 */
package com.quanoto.modules.search.model.category;

import java.io.Serializable;
import java.util.List;

public class CategoryDataItem implements Serializable {
    private static final long serialVersionUID = -197231153889078942L;

    /** 分类id */
    private int categoryId;
    /** 分类名称 */
    private String categoryName;
    /** 图标链接 */
    private String iconUrl;
    /** 是否默认选中 */
    private boolean isDefault;
    /** 类别1为末级，0不是末级 */
    private int isLeaf;
    /** 父类id */
    private int parentId;
    /** 子类列表 */
    private List<CategoryDataItem> childCategoryViewList;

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

    public void setIsDefault(boolean isDefault){
        this.isDefault = isDefault;
    }
    public boolean getIsDefault(){
        return isDefault;
    }

    /**
     * isLeaf is an int, not a boolean. Nothing here checks that it is 0 or 1, or that a node
     * marked 1 has no children.
     */
    public void setIsLeaf(int isLeaf){
        this.isLeaf = isLeaf;
    }
    public int getIsLeaf(){
        return isLeaf;
    }

    /**
     * Nothing here keeps parentId equal to the id of the node whose list holds this item.
     */
    public void setParentId(int parentId){
        this.parentId = parentId;
    }
    public int getParentId(){
        return parentId;
    }

    public void setChildCategoryViewList(List<CategoryDataItem> childCategoryViewList){
        this.childCategoryViewList = childCategoryViewList;
    }
    public List<CategoryDataItem> getChildCategoryViewList(){
        return childCategoryViewList;
    }

}
