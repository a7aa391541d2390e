/*
 * Holds one page of order items together with a flag telling whether more items remain, as a
 * serializable value with plain getters and setters.
 */
package com.quanoto.modules.qiyu.model;

import java.io.Serializable;
import java.util.List;

public class OrderItemListModel implements Serializable{

    private static final long serialVersionUID = 142426237282093586L;
    private List<OrderItemModel> orderItems;
    private boolean hasMore;

    public List<OrderItemModel> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItemModel> orderItems) {
        this.orderItems = orderItems;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
