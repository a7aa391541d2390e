/*
 * Serializable category entry for a sort-tab grid, holding an id, a name, hot words, an icon
 * address, a leaf marker and a parent id, with plain getters and setters.
 */
package com.quanoto.modules.brands.brandlist;

import com.quanoto.spring.model.sorttab.SortTabGridBaseItem;

import java.util.List;

public class SortFirstLevelItem extends SortTabGridBaseItem {

    private static final long serialVersionUID = 81334130794676825L;

    private long categoryId;

    private String categoryName;

    private List<String> hotWords;

    private String iconUrl;

    /**
     * Kept as an int rather than a boolean, so callers compare the number itself.
     */
    private int isLeaf;

    private long parentId;

    /**
     * Each instance starts with type 0, set through the base class before any field is filled.
     */
    public SortFirstLevelItem() {

        setType(0);

    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<String> getHotWords() {
        return hotWords;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public long getParentId() {
        return parentId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    /**
     * An int parent id is widened to long, so both overloads write the same long field.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}
