/*
 * Represents one node in a category tree. Each CategoryDataItem can hold further CategoryDataItem
 * children in childCategoryViewList, so the tree may nest to any depth. CategoryData keeps the
 * top-level nodes.
 */
package com.quanoto.spring.model.category;

import java.io.Serializable;
import java.util.List;

public class CategoryDataItem implements Serializable
{
    private static final long serialVersionUID = -197231153889078942L;
    
    private int categoryId;
    private String categoryName;
    private String iconUrl;
    /**
     * Children use this same class, so code that walks the whole tree has to descend through each
     * child's own list. A null or empty list ends that branch, and isLeaf is stored separately
     * rather than derived from this list.
     */
    private List<CategoryDataItem> childCategoryViewList;
    private int parentId;
    private int isLeaf;
    /**
     * isDefault is a plain flag; nothing here stops more than one node from setting it.
     */
    private boolean isDefault;

    public int getCategoryId()
    {
        return categoryId;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public List<CategoryDataItem> getChildCategoryViewList()
    {
        return childCategoryViewList;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public boolean getIsDefault()
    {
        return isDefault;
    }

    public int getIsLeaf()
    {
        return isLeaf;
    }

    public int getParentId()
    {
        return parentId;
    }

    public void setCategoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
    }

    public void setChildCategoryViewList(
        List<CategoryDataItem> childCategoryViewList)
    {
        this.childCategoryViewList = childCategoryViewList;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setIsDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }

    public void setIsLeaf(int isLeaf)
    {
        this.isLeaf = isLeaf;
    }

    public void setParentId(int parentId)
    {
        this.parentId = parentId;
    }
}
