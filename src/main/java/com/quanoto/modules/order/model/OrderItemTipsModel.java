/*
 * Adds order-row fields to an AmountModel so one entry can sit in an order list. It carries the
 * owning order ids, a right-side status title and colour, two URLs, and flags for the first and
 * last positions.
 */
package com.quanoto.modules.order.model;

import app.ui.corner.ListItem;
import com.quanoto.modules.pay.model.AmountModel;

import java.io.Serializable;

public class OrderItemTipsModel extends AmountModel implements ListItem, IOrderItem, Serializable {
    private static final long serialVersionUID = 6028418942784923271L;
    public String orderId;
    public String rightStatusTitle;
    public String rightStatusColor;
    public String gOrderId;
    public String serviceDetailUrl;
    public String clickUrl;
    public boolean isFirst = false;
    public boolean isLast = false;

    @Override
    public String getGorderId() {
        return gOrderId;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }
}
