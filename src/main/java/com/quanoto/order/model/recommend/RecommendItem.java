/*
 * Base for recommendation rows that sit in the order list: it gives null order and group-order ids
 * and leaves the row type to each subclass.
 */
package com.quanoto.order.model.recommend;

import com.quanoto.order.model.IOrderItem;

import java.io.Serializable;

public abstract class RecommendItem implements Serializable, IOrderItem {
    private static final long serialVersionUID = -5570598651911515296L;

    @Override
    public String getGorderId() {
        return null;
    }

    @Override
    public String getOrderId() {
        return null;
    }

    public abstract int getType();

    public abstract void setType(int type);
}
