/*
 * Serializable list row holding a bubble title plus the group order id and order id, which the
 * IOrderItem getters return unchanged.
 */
package com.quanoto.order.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * 扩展模型
 */
public class OrderExtendModel implements Serializable, IOrderItem, ListItem {
    private static final long serialVersionUID = 4165038470729646918L;

    /**
     * 冒泡title
     */
    public String bubbleTitle;
    public String gorderId;

    public String orderId;

    @Override
    public String getGorderId() {
        return gorderId;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }
}
