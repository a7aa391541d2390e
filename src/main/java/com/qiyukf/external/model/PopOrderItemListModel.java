/*
 * One page of a paged order query: the orders on this page and whether more follow. hasMore
 * defaults to false, and the list stays null until it is set.
 */
package com.qiyukf.external.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分页查询订单列表的返回信息
 */

public class PopOrderItemListModel implements Serializable {

    private static final long serialVersionUID = 142426237282093586L;

    // 订单的数据列表
    private List<PopOrderItemModel> orderItems;
    // 是否还有下一页
    private boolean hasMore;

    public List<PopOrderItemModel> getOrderItems() {
        return orderItems;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOrderItems(List<PopOrderItemModel> orderItems) {
        this.orderItems = orderItems;
    }
}
