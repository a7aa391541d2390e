/*
 * One page of a paged after-sale order query: the records on this page and a flag for whether a
 * later page exists. The flag defaults to false, so a page that never had it set reads as the last
 * one. The list stays null until it is set.
 */
package com.qiyukf.external.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分页查询售后单列表的返回信息
 */

public class PopAfterSaleItemListModel implements Serializable {

    private static final long serialVersionUID = -3116865067045220428L;

    // 售后单的数据列表
    private List<PopAfterSaleItemModel> aftersaleOrderItems;
    // 是否还有下一页
    private boolean hasMore;

    public List<PopAfterSaleItemModel> getAftersaleOrderItems() {
        return aftersaleOrderItems;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setAftersaleOrderItems(List<PopAfterSaleItemModel> aftersaleOrderItems) {
        this.aftersaleOrderItems = aftersaleOrderItems;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
