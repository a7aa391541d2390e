/*
 * Holds the data for the apply-for-after-sale screen: delivery-status and reason option lists,
 * refund info, notice and icon texts, and a progress schedule. The private fields go through plain
 * getters and setters with no checks, while the certified link and title and the sesame model are
 * public fields. The getters return the stored lists themselves, so a change made through them,
 * such as toggling an entry's isSelected flag, shows up in this object.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请售后数据模型
 */

public class ApplyAfterSaleInfo implements Serializable {

    private static final long serialVersionUID = 8607552209046441103L;

    public String certifiedLink;

    public String certifiedTitle;
    /**
     * Entries feed StatusSelectHolder rows, where an entry with an empty name is hidden.
     */
    private ArrayList<RefundDeliveryStatus> deliveryStatus;

    public SesameModel sesame;

    private int iconIndex;
    private String iconTitle;
    private String noticeContent;
    private String noticeTitle;
    /**
     * Entries feed ReasonSelectHolder rows, where an entry with an empty title is hidden.
     */
    private ArrayList<RefundReasonInfo> reason;
    private RefundInfo refund;
    /**
     * scheduleIndex is stored apart from scheduleList, and nothing here checks that it falls
     * within the list's bounds.
     */
    private int scheduleIndex;
    private List<String> scheduleList;
    private int showRefundMoney;

    public ArrayList<RefundDeliveryStatus> getDeliveryStatus() {
        return deliveryStatus;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public ArrayList<RefundReasonInfo> getReason() {
        return reason;
    }

    public RefundInfo getRefund() {
        return refund;
    }

    public int getScheduleIndex() {
        return scheduleIndex;
    }

    public List<String> getScheduleList() {
        return scheduleList;
    }

    public int getShowRefundMoney() {
        return showRefundMoney;
    }

    public void setDeliveryStatus(ArrayList<RefundDeliveryStatus> deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setReason(ArrayList<RefundReasonInfo> reason) {
        this.reason = reason;
    }

    public void setRefund(RefundInfo refund) {
        this.refund = refund;
    }

    public void setScheduleIndex(int scheduleIndex) {
        this.scheduleIndex = scheduleIndex;
    }

    public void setScheduleList(List<String> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public void setShowRefundMoney(int showRefundMoney) {
        this.showRefundMoney = showRefundMoney;
    }
}
