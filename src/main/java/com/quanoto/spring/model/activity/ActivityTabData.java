/*
 * One tab's page of modules: a list of SpringModule entries, an int hasMore value and a moduleSize
 * kept as a String.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.List;

public class ActivityTabData implements Serializable {

    private static final long serialVersionUID = 4315026908451293586L;
    private List<SpringModule> itemList;
    private int hasMore;
    /**
     * Stored as text, not a number; any numeric use has to parse it and handle a null or
     * non-numeric value.
     */
    private String moduleSize;

    public int getHasMore() {
        return hasMore;
    }

    public List<SpringModule> getItemList() {
        return itemList;
    }

    public String getModuleSize() {
        return moduleSize;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setItemList(List<SpringModule> itemList) {
        this.itemList = itemList;
    }

    public void setModuleSize(String moduleSize) {
        this.moduleSize = moduleSize;
    }

}
