/*
 * Describes one sort option for search results: its name, a sort type code and two int values,
 * hasDesc and desc, with HAS_DESC equal to 1.
 */
package com.quanoto.spring.model.search;

import java.io.Serializable;

public class SearchSortType implements Serializable {
    private static final long serialVersionUID = 6910414467938001166L;
    private String name;
    private int sortType;
    private int hasDesc;

    public int getDesc() {
        return desc;
    }

    /**
     * desc is declared below its getter, which Java allows. It starts at 0, as hasDesc does, so a
     * fresh option's hasDesc does not equal HAS_DESC.
     */
    private int desc;
    public int getHasDesc() {
        return hasDesc;
    }
    public String getName() {
        return name;
    }
    public int getSortType() {
        return sortType;
    }
    public void setDesc(int desc) {
        this.desc = desc;
    }
    public void setHasDesc(int hasDesc) {
        this.hasDesc = hasDesc;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
    public final static int HAS_DESC = 1;
    
}
