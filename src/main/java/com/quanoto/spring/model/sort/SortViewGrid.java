/*
 * Abstract base holding only an int type, with the same eight type constants and TYPE_COUNT as
 * SortTypeGridView.
 */
package com.quanoto.spring.model.sort;

import java.io.Serializable;

public abstract class SortViewGrid implements Serializable {

    private static final long serialVersionUID = -5907478047974080079L;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The constants are consecutive from 0, so TYPE_COUNT, 8, is one past the last and equals
     * their number; a new type must raise it.
     */
    public final static int TYPE_FIRST_LEVEL = 0;
    public final static int TYPE_REC_BRANDS = 1;
    public final static int TYPE_GLOBAL_BUY = 2;
    public final static int TYPE_REC_ALBUMS = 3;
    public final static int TYPE_TWO_LEVEL = 4;
    public final static int TYPE_SELECT_BRANDS = 5;
    public final static int TYPE_BANNER = 6;
    public final static int TYPE_HOT_SALE = 7;
    
    public final static int TYPE_COUNT = 8;
}
