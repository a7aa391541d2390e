/*
 * List entry wrapping one brand item with a position and a tracking string. Its only constructor
 * sets type 9 and takes all three values, so they must be supplied when it is built. Setters can
 * replace each value afterwards; the type code stays 9 unless the public field is reassigned.
 */
package com.quanoto.modules.classify.model.list;

import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBrandItem;

/**
 * 品牌item
 *
 */
public class ClassifyListBrandBlockItem extends ClassifyListBaseItem{

    private static final long serialVersionUID = -3894926705176360324L;
    private ClassifyRecyclerBrandItem brandItem;
    /**
     * Index supplied by the caller; nothing here checks it against any list bounds or keeps it in
     * step if the list changes.
     */
    private int position;

    /**
     * 点击用的追踪字符串
     */
    private String zone;

    public ClassifyListBrandBlockItem(ClassifyRecyclerBrandItem brandItem, int position, String zone) {
        this.type = 9;
        this.brandItem = brandItem;
        this.position = position;
        this.zone = zone;
    }

    public ClassifyRecyclerBrandItem getBrandItem() {
        return brandItem;
    }

    public int getPosition() {
        return position;
    }

    public String getZone() {
        return zone;
    }

    public void setBrandItem(ClassifyRecyclerBrandItem brandItem) {
        this.brandItem = brandItem;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
