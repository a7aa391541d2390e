/*
 * Serializable bubble entry with a title and order and gorder ids. It exposes both ids through
 * IOrderItem, so code that takes IOrderItem can read them without knowing this type.
 */
package com.quanoto.modules.order.model.detail;

import app.ui.corner.ListItem;
import com.quanoto.modules.order.model.IOrderItem;

import java.io.Serializable;

public class OrderExtendModel implements ListItem, IOrderItem, Serializable {
    private static final long serialVersionUID = 4165038470729646918L;

    public String bubbleTitle;

    public String orderId;

    public String gorderId;


    @Override
    public String getGorderId() {
        return gorderId;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }
}
