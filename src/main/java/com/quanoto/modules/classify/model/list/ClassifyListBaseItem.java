/*
 * Serializable base for list entries: a public int type, which each subclass constructor here sets
 * to its own code (0 to 7, or 9).
 */
package com.quanoto.modules.classify.model.list;

import java.io.Serializable;

/**
 * 分类的list的item
 *
 */
public class ClassifyListBaseItem implements Serializable{

    private static final long serialVersionUID = 754851604843089282L;
    /**
     * A bare instance keeps the default 0, the same code ClassifyListLineItem sets.
     */
    public int type;

    public int getType() {
        return type;
    }
}
