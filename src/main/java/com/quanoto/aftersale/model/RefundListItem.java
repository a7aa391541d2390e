/*
 * Pairs an int itemType with one RefundOrderInfo, so an entry carries a type code beside its order
 * data; they read 0 and null until set.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;

public class RefundListItem implements Serializable {
    private static final long serialVersionUID = 2238050703746852695L;
    private int      itemType;
    private RefundOrderInfo orderInfo;

    public int getItemType() {
        return itemType;
    }

    public RefundOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setOrderInfo(RefundOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
