/*
 * Serializable counters of a user's orders by state, each an int stored and returned without
 * checks; InitializationUserInfo holds one as statusStatic.
 */
package com.quanoto.spring.model.user;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape; adding or renaming
 * fields changes it and makes earlier serialized copies unreadable.
 */
public class OrderStatusInfo implements Serializable {
    
    //待付款
    private int statusUnpaid; 
    //已付款
    private int statusPaid;  
    //全部订单
    private int statusAll; 
    //待评价的订单数(以订单为单位）
    private int waitComment; 
    //待评论的子订单数(以单品为单位）
    private int waitCommentItem;
    //配送中
    private int statusSend;
    
    public int getStatusAll() {
        return statusAll;
    }

    public int getStatusPaid() {
        return statusPaid;
    }

    public int getStatusSend() {
        return statusSend;
    }

    public int getStatusUnpaid() {
        return statusUnpaid;
    }

    public int getWaitComment() {
        return waitComment;
    }

    public int getWaitCommentItem() {
        return waitCommentItem;
    }

    public void setStatusAll(int statusAll) {
        this.statusAll = statusAll;
    }

    public void setStatusPaid(int statusPaid) {
        this.statusPaid = statusPaid;
    }

    public void setStatusSend(int statusSend) {
        this.statusSend = statusSend;
    }

    public void setStatusUnpaid(int statusUnpaid) {
        this.statusUnpaid = statusUnpaid;
    }

    public void setWaitComment(int waitComment) {
        this.waitComment = waitComment;
    }

    public void setWaitCommentItem(int waitCommentItem) {
        this.waitCommentItem = waitCommentItem;
    }
}
