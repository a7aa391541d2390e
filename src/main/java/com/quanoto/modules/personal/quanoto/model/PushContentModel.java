/*
 * One push category setting with an id, a name and an open flag. It is serializable and usable as
 * a ListItem, and its fields are plain get and set pairs with no checks.
 */
package com.quanoto.modules.personal.quanoto.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class PushContentModel implements ListItem, Serializable {
    private static final long serialVersionUID = 3131169274630474010L;

    private String catId;
    private String catName;
    /**
     * Open state of the category; false until set.
     */
    private boolean hasOpen;

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public boolean isHasOpen() {
        return hasOpen;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setHasOpen(boolean hasOpen) {
        this.hasOpen = hasOpen;
    }
}
