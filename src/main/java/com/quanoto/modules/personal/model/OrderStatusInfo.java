/*
 * Holds order counts for each shopping-order status as plain ints. Each count is 0 until it is
 * set. Nothing keeps statusAll in line with the other counters, so it is not a sum of them.
 */
package com.quanoto.modules.personal.model;

import java.io.Serializable;

public class OrderStatusInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable; changing it breaks deserialization of data
     * written earlier.
     */
    private static final long serialVersionUID = 2215145236094106141L;
    //购物订单:全部订单
    private int statusAll;
    //购物订单:待付款
    private int statusUnpaid;
    //购物订单:待发货
    private int statusPaid;
    //购物订单:待收货
    private int statusSend;
    //购物订单:待评价,整单逻辑
    private int waitComment;
    //购物订单:待评价,单品逻辑
    private int waitCommentItem;

    /**
     * Returns the stored value as set, not a value computed from the per-status counters.
     */
    public int getStatusAll() {
        return statusAll;
    }

    public void setStatusAll(int statusAll) {
        this.statusAll = statusAll;
    }

    public int getStatusUnpaid() {
        return statusUnpaid;
    }

    public void setStatusUnpaid(int statusUnpaid) {
        this.statusUnpaid = statusUnpaid;
    }

    public int getStatusPaid() {
        return statusPaid;
    }

    public void setStatusPaid(int statusPaid) {
        this.statusPaid = statusPaid;
    }

    public int getStatusSend() {
        return statusSend;
    }

    public void setStatusSend(int statusSend) {
        this.statusSend = statusSend;
    }

    public int getWaitComment() {
        return waitComment;
    }

    public void setWaitComment(int waitComment) {
        this.waitComment = waitComment;
    }

    public int getWaitCommentItem() {
        return waitCommentItem;
    }

    public void setWaitCommentItem(int waitCommentItem) {
        this.waitCommentItem = waitCommentItem;
    }
}
