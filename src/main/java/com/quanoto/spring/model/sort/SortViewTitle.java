/*
 * Abstract base with only an int type and two type constants, 0 and 1, where TYPE_COUNT 2 counts
 * them.
 */
package com.quanoto.spring.model.sort;

import java.io.Serializable;

public abstract class SortViewTitle implements Serializable {

    private static final long serialVersionUID = -5907478047974080079L;
    /**
     * type starts at 0, which equals TYPE_TITLE.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public final static int TYPE_TITLE = 0;
    public final static int TYPE_GRID_VIEW = 1;
    
    public final static int TYPE_COUNT = 2;
    
}
