package com.quanoto.order.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * Plain text row that belongs to no order (an explanation under the black card amounts, say).
 * Both id getters return null, so code grouping rows by id must allow for null.
 */
public class TextModel implements Serializable, ListItem, IOrderItem {
    private static final long serialVersionUID = 1476780141804543184L;
    public String text;
    public boolean showDivider = true;

    public TextModel(String text) {
        this.text = text;
        this.showDivider = true;
    }

    @Override
    public String getGorderId() {
        return null;
    }

    @Override
    public String getOrderId() {
        return null;
    }
}
