/*
 * Describes one third-level category entry: its id, name, icon address and parent id. It sits in a
 * second-level category's child list and can also appear in a grid row's sortList.
 */
package com.quanoto.spring.model.sortfirst;

/**
 * No constructor sets the type, so the tag keeps its default of 0, which matches TYPE_THIRD_SORT.
 */
public class SortFirstThirdItem extends SortFirstBaseItem {

    private static final long serialVersionUID = 2985655826514106352L;
    private long categoryId;
    private String categoryName;
    private String iconUrl;
    /**
     * parentId is a String here, while the parent SortSecondLevelItem keeps its categoryId as an
     * int, so matching a child to its parent needs a conversion, for example comparing against
     * String.valueOf of that int.
     */
    private String parentId;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
