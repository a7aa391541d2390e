/*
 * Bundles the state of a paged order list so it can be saved and restored through Serializable. It
 * holds the selected tab, the page and position, a StatusStatic, a NoticeItem, and the list of
 * header, goods and footer rows. It only stores these values and checks none of them, so nothing
 * here keeps currentPage within totalPage.
 */
package com.quanoto.spring.ui.order.model;

import com.quanoto.spring.model.notice.NoticeItem;
import com.quanoto.spring.model.response.StatusStatic;

import java.io.Serializable;
import java.util.List;

public class OrderSaveModel implements Serializable {
    private int currentTab;
    private int currentPage;
    private int totalPage;
    private int currentPosition;
    private StatusStatic statusStatic;
    private NoticeItem noticeItem;
    /**
     * The getter and setter pass the same list reference with no copy, so a caller's edits show up
     * here. The elements are Serializable through IOrderItem, but serializing this object also
     * needs the list itself to be serializable.
     */
    private List<IOrderItem> orderItemLists;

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

    public List<IOrderItem> getOrderItemLists() {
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

    public void setOrderItemLists(List<IOrderItem> orderItemLists) {
        this.orderItemLists = orderItemLists;
    }

    public void setStatusStatic(StatusStatic statusStatic) {
        this.statusStatic = statusStatic;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}
