/*
 * Describes one payment option in a PayWayInfo list: name and labels, status, numeric value,
 * availability, alert and coupon texts, icon, and an optional QuickPayBankCard. It is a
 * serializable bean with no logic. prompt, payType, showExtIcon and traceData are public fields
 * without accessors; the other fields go through getters and setters.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

@SuppressWarnings("all")
public class PayWayMapEntity implements Serializable {
    private static final long serialVersionUID = -8887162808396736025L;
    private String name;
    /**
     * 付款方式附加文字
     */
    private String nameExt = "";
    private String label;
    /**
     * Its getter is isCheck() and its setter is setIsCheck, so java.beans introspection derives a
     * property named check from the getter and one named isCheck from the setter.
     */
    private boolean isCheck;
    private int status;
    private String discountLabel;
    /**
     * 提示文案
     */
    public String prompt;
    private String activityLabel;
    /**
     * 支付方式值
     */
    private int value;
    /**
     * Starts at 0, so an option that never gets setAvailable reads 0.
     */
    private int available = 0;
    private String topAlertNote;
    private String popUpAlertInfo;
    private String popUpAlertTitle;
    /**
     * 活动文案
     */
    private String activityDetail;
    private String statusDesc;
    private String iconUrl;
    /**
     * 是否显示分隔线
     */
    private int showLine;
    /**
     * 优惠券金额
     */
    private String couponAmount;
    private String couponNote;
    /**
     * Null unless set; QuickPayBankCard holds the card details.
     */
    private QuickPayBankCard card;

    /**
     * Public without accessors, like prompt and traceData, so it is read and written directly.
     */
    public String payType;
    /**
     * 是否展示角标
     */
    public int showExtIcon;

    /**
     * A public string with no accessor; nothing in this class reads it.
     */
    public String traceData;

    public String getActivityDetail() {
        return activityDetail;
    }

    public String getActivityLabel() {
        return activityLabel;
    }

    public int getAvailable() {
        return available;
    }

    public QuickPayBankCard getCard() {
        return card;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponNote() {
        return couponNote;
    }

    public String getDiscountLabel() {
        return discountLabel;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns "" rather than null for an option that never got a name extension, because the field
     * starts as ""; setNameExt(null) still stores null.
     */
    public String getNameExt() {
        return nameExt;
    }

    public String getPopUpAlertInfo() {
        return popUpAlertInfo;
    }

    public String getPopUpAlertTitle() {
        return popUpAlertTitle;
    }

    public int getShowLine() {
        return showLine;
    }

    /**
     * status and available are separate ints; nothing here derives one from the other.
     */
    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getTopAlertNote() {
        return topAlertNote;
    }

    /**
     * Reads 0 until set; no constants for it are defined here.
     */
    public int getValue() {
        return value;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setActivityDetail(String activityDetail) {
        this.activityDetail = activityDetail;
    }

    public void setActivityLabel(String activityLabel) {
        this.activityLabel = activityLabel;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setCard(QuickPayBankCard card) {
        this.card = card;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponNote(String couponNote) {
        this.couponNote = couponNote;
    }

    public void setDiscountLabel(String discountLabel) {
        this.discountLabel = discountLabel;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameExt(String nameExt) {
        this.nameExt = nameExt;
    }

    public void setPopUpAlertInfo(String popUpAlertInfo) {
        this.popUpAlertInfo = popUpAlertInfo;
    }

    public void setPopUpAlertTitle(String popUpAlertTitle) {
        this.popUpAlertTitle = popUpAlertTitle;
    }

    public void setShowLine(int showLine) {
        this.showLine = showLine;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTopAlertNote(String topAlertNote) {
        this.topAlertNote = topAlertNote;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
