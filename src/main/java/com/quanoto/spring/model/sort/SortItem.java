/*
 * Describes one block of a sort page: its int type, a title and id, a column count and padding,
 * and a list of SortBaseItem entries, all held in a plain serializable bean.
 */
package com.quanoto.spring.model.sort;

import java.io.Serializable;
import java.util.List;

public class SortItem implements Serializable {
    private static final long serialVersionUID = -2243244887126428192L;
    private int type;
    private String title;
    private int id;
    /**
     * numColumns and padding start at 0 and accept any int, negative values included.
     */
    private int numColumns;
    private int padding;
    /**
     * The item list is kept by reference and is null until set.
     */
    private List<SortBaseItem> sortList;
    
    public int getId() {
        return id;
    }
    
    public int getNumColumns() {
        return numColumns;
    }

    public int getPadding() {
        return padding;
    }

    public List<SortBaseItem> getSortList() {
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
    
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setSortList(List<SortBaseItem> sortList) {
        this.sortList = sortList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    

    /**
     * The type constants run from 0 to 6 without gaps, and TYPE_COUNT, 7, is one past the last, so
     * it equals the number of types; adding a type means raising TYPE_COUNT.
     */
    public final static  int TYPE_TITLE = 0;
    public final static  int TYPE_TITLE_ALL = 1;
    public final static  int TYPE_BANNER = 2;
    public final static  int TYPE_LINE_GRAY = 3;
    public final static  int TYPE_LINE_WHITE = 4;
    public final static  int TYPE_GRID = 5;
    public final static  int TYPE_HOT_TOPIC = 6;
    
    public final static  int TYPE_COUNT = 7;
}
