/*
 * Placeholder list row carrying no data: both IOrderItem id getters return null, which any code
 * reading ids from rows must handle.
 */
package com.quanoto.order.model;

import app.ui.corner.ListItem;

/**
 * 用于处理分隔
 */
public class OrderItemEmpty implements IOrderItem, ListItem {
    private static final long serialVersionUID = -6688913835895252375L;

    @Override
    public String getGorderId() {
        return null;
    }

    @Override
    public String getOrderId() {
        return null;
    }

}
