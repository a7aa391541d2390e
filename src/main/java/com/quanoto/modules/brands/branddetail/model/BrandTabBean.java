/*
 * A tab as an int key and a string value with plain accessors; they read as 0 and null until set.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

public class BrandTabBean implements Serializable {

    private static final long serialVersionUID = -1198933080511488086L;

    private int tabKey;

    private String tabValue;

    public int getTabKey() {
        return tabKey;
    }

    public String getTabValue() {
        return tabValue;
    }

    public void setTabKey(int tabKey) {
        this.tabKey = tabKey;
    }

    public void setTabValue(String tabValue) {
        this.tabValue = tabValue;
    }
}
