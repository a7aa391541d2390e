/*
 * Base entry for home popup windows, sortable by type and sub-type, with a status field alongside.
 */
package com.quanoto.modules.main.model.popwindow;

import java.io.Serializable;

/**
 * Sorts ascending by quanotoType, then by subType. A new instance has status 1 unless the setter
 * changes it.
 */
public class HomePopWindow implements Comparable<HomePopWindow>, Serializable {

    private static final long serialVersionUID = 4576054455560284916L;
    protected int quanotoType;
    protected int subType;
    protected int status = 1;

    public HomePopWindow() {

    }

    @Override
    public int compareTo(HomePopWindow another) {
        // A null argument compares as smaller, returning 1.
        if (another == null) {
            return 1;
        }
        // Example: types 2 and 3 give 2 - 3 = -1, so type 2 sorts first; with equal types,
        // sub-types 5 and 1 give 4, putting sub-type 1 ahead.
        if (quanotoType != another.quanotoType) {
            return quanotoType - another.quanotoType;
        }
        return subType - another.subType;
    }

    public int getQuanotoType() {
        return quanotoType;
    }

    public int getStatus() {
        return status;
    }

    public int getSubType() {
        return subType;
    }

    public void setQuanotoType(int quanotoType) {
        this.quanotoType = quanotoType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
