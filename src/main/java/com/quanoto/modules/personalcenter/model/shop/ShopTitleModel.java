package com.quanoto.modules.personalcenter.model.shop;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * The title row over a part of the followed-shop list: its type (2: the count of followed shops left)
 * and that count.
 */
public class ShopTitleModel implements ListItem, Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
