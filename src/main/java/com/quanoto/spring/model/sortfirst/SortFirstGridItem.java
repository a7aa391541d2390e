/*
 * Describes one row of the first-level sort page. The row's type decides how it is drawn, and grid
 * rows carry a list of SortFirstBaseItem entries along with column count, line and padding values.
 * SortFirstBannerItem extends this class, so a banner is itself a row. Row codes are kept apart
 * from the entry codes in SortFirstBaseItem, so the same number has different meanings in the two
 * classes: 3 is TYPE_BANNER here but TYPE_GOODS there.
 */
package com.quanoto.spring.model.sortfirst;

import java.io.Serializable;
import java.util.List;

/**
 * 一级分类页--分组基础信息
 * 包括标题、不同类型数据信息列表
 */
public class SortFirstGridItem implements Serializable {

    /**
     * Row codes run from 0 to 5, and TYPE_COUNT is 6, one past the last code.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_TITLE_ALL = 1;
    public static final int TYPE_LINE_GRAY = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_SELECT_TEXT = 4;
    public static final int TYPE_GRID = 5;
    public static final int TYPE_COUNT = 6;

    private int id;
    // 标题
    private String title;
    // 父级id
    private int parentId;
    // 数据列表
    private List<? extends SortFirstBaseItem> sortList;

    private int numColumns;

    private int line;

    /**
     * Unlike the row subclasses, a plain instance never sets its own type, so it keeps 0, which is
     * TYPE_TITLE, until setType is called.
     */
    private int type;

    private int padding;

    private static final long serialVersionUID = -8730166408905335418L;

    public int getId() {
        return id;
    }

    public int getLine() {
        return line;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public int getPadding() {
        return padding;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * The wildcard lets one row hold brand, goods or third-level entries. Callers read elements as
     * SortFirstBaseItem and branch on getType, and they can add nothing but null through this
     * reference.
     */
    public List<? extends SortFirstBaseItem> getSortList() {
        return sortList;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this row.
     */
    public void setSortList(List<? extends SortFirstBaseItem> sortList) {
        this.sortList = sortList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
