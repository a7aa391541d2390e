/*
 * Serializable order counts per status, each a plain int with a getter and setter that stays 0
 * until set. statusAll is stored as its own value and is not computed from the other counts, so
 * whoever fills this object must set it. waitCommentItem is a separate count kept next to
 * waitComment.
 */
package com.quanoto.modules.personalcenter.model;

import java.io.Serializable;

/**
 * 订单的状态的个数
 */
public class OrderStatusInfo implements Serializable {

    private static final long serialVersionUID = 2215145236094106141L;

    /**已支付*/
    private int statusPaid;

    /**未支付*/
    private int statusUnpaid;

    /**待发货*/
    private int statusSend;

    /**待评论*/
    private int waitComment;

    /**待评论子单*/
    private int waitCommentItem;

    /**全部*/
    private int statusAll;

    public void setStatusPaid(int statusPaid) {
        this.statusPaid = statusPaid;
    }

    public void setStatusUnpaid(int statusUnpaid) {
        this.statusUnpaid = statusUnpaid;
    }

    public void setStatusSend(int statusSend) {
        this.statusSend = statusSend;
    }

    public void setWaitComment(int waitComment) {
        this.waitComment = waitComment;
    }

    public int getStatusPaid() {
        return statusPaid;
    }

    public int getStatusUnpaid() {
        return statusUnpaid;
    }

    public int getStatusSend() {
        return statusSend;
    }

    public int getWaitComment() {
        return waitComment;
    }

    public int getStatusAll() {
        return statusAll;
    }

    public void setStatusAll(int statusAll) {
        this.statusAll = statusAll;
    }

    public int getWaitCommentItem() {return waitCommentItem;}

    public void setWaitCommentItem(int waitCommentItem) {this.waitCommentItem = waitCommentItem;}
}
