/*
 * Turns a single text line into an order-list row with a divider shown by default; it belongs to
 * no order, so both id getters return null.
 */
package com.quanoto.modules.order.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class TextModel implements ListItem, IOrderItem, Serializable {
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
