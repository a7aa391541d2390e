/*
 * Describes one first-level category as a grid entry of the sort tab page: its id, name, parent
 * id, icon address, a list of hot words and a leaf flag.
 */
package com.quanoto.spring.model.sorttab;

import java.util.List;

public class SortFirstLevelItem extends SortTabGridBaseItem {

    private static final long serialVersionUID = 81334130794676825L;

    private long categoryId;
    private String categoryName;
    private long parentId;
    private String iconUrl;
    private List<String> hotWords;
    /**
     * isLeaf is an int flag, not a boolean, and its values come from whatever fills the object.
     */
    private int isLeaf;

    /**
     * Sets TYPE_FIRST_LEVEL, value 0, so grid code that branches on getType draws this entry as a
     * category.
     */
    public SortFirstLevelItem() {
        setType(TYPE_FIRST_LEVEL);
    }


    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<String> getHotWords() {
        return hotWords;
    }

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * Java picks this overload over the long one when given an int argument. Both overloads store
     * into the same long field, and widening keeps the value, so 42 becomes 42L.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

}
