/*
 * Placeholder list entry that satisfies IOrderItem but carries no ids; both getters always return
 * null, so callers must handle null.
 */
package com.quanoto.modules.order.model;

import app.ui.corner.ListItem;
/**
 * 订单空Model
 */
public class OrderItemEmpty implements ListItem, IOrderItem {
    private static final long serialVersionUID = -6688913835895252375L;

    @Override
    public String getOrderId() {
        return null;
    }

    @Override
    public String getGorderId() {
        return null;
    }
}
