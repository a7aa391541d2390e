/*
 * List entry that embeds a list of recycler items with a line count and a tracking string, tagged
 * type 2 by its constructor. Only the embedded list has a setter; line and zone keep the values
 * given at construction.
 */
package com.quanoto.modules.classify.model.list;

import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBaseItem;

import java.util.List;

/**
 * 分类的RecyclerItem
 *
 */
public class ClassifyListRecyclerItem extends ClassifyListBaseItem{

    private static final long serialVersionUID = -6884926925176371324L;

    private List<ClassifyRecyclerBaseItem> recyclerBaseList;

    /**
     * 行数
     */
    private int line;

    /**
     * 追踪串
     */
    private String zone;

    /**
     * The list is kept by reference, not copied, so changes the caller makes afterwards show
     * through getRecyclerBaseList.
     */
    public ClassifyListRecyclerItem(List<ClassifyRecyclerBaseItem> recyclerBaseList, int line, String zone) {
        this.type = 2;
        this.recyclerBaseList = recyclerBaseList;
        this.line = line;
        this.zone = zone;
    }

    public List<ClassifyRecyclerBaseItem> getRecyclerBaseList() {
        return recyclerBaseList;
    }

    public int getLine() {
        return line;
    }

    public String getZone() {
        return zone;
    }

    public void setRecyclerBaseList(List<ClassifyRecyclerBaseItem> recyclerBaseList) {
        this.recyclerBaseList = recyclerBaseList;
    }
}
