/*
 * A list item carrying a header title, a description and an int type, all through plain getters
 * and setters.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class BrandHeaderEntity implements Serializable, ListItem {

    private static final long serialVersionUID = 6620549109945108347L;

    /**
     * 标题
     */
    private String headerTitle;

    /**
     * 说明
     */
    private String headerDes;

    /**
     * The type is a bare int with no constants defined here; it reads as 0 when never set.
     */
    private int type;

    public String getHeaderDes() {
        return headerDes;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public int getType() {
        return type;
    }

    public void setHeaderDes(String headerDes) {
        this.headerDes = headerDes;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setType(int type) {
        this.type = type;
    }
}
