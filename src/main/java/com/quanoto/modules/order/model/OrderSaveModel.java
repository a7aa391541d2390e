/*
 * Stores the order list screen's state so it can be restored: the page of list items last shown,
 * status statistics, the notice, page numbers, scroll position and selected tab. Every field is
 * written and read through plain accessors with no checks, so a restorer gets back exactly what
 * was saved, including nulls.
 */
package com.quanoto.modules.order.model;

import com.quanoto.order.model.NoticeItem;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

public class OrderSaveModel implements Serializable{

    private static final long serialVersionUID = 5534748707279171802L;

    /**
     * 订单数据（除订单列表外的其他信息：商店公告、订单统计等）
     */
    private StatusStatic statusStatic;

    /**
     * 上一次订单列表的当前页内容
     */
    private List<ListItem> orderItemLists;

    /**
     * 上一次相关状态的公告信息
     */
    private NoticeItem noticeItem;

    /**
     * 当前订单列表的页码
     */
    private int currentPage;

    /**
     * Total page count saved with currentPage; nothing here checks that currentPage stays within
     * it.
     */
    private int totalPage;

    /**
     * 当前订单列表的位置
     */
    private int currentPosition;

    /**
     * 当前订单列表的类型
     */
    private int currentTab;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public NoticeItem getNoticeItem() {
        return noticeItem;
    }

    /**
     * Returns the stored list itself, so changes made through it alter the saved state.
     */
    public List<ListItem> getOrderItemLists() {
        return orderItemLists;
    }

    public StatusStatic getStatusStatic() {
        return statusStatic;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public void setNoticeItem(NoticeItem noticeItem) {
        this.noticeItem = noticeItem;
    }

    public void setOrderItemLists(List<ListItem> orderItemLists) {
        this.orderItemLists = orderItemLists;
    }

    public void setStatusStatic(StatusStatic statusStatic) {
        this.statusStatic = statusStatic;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}
