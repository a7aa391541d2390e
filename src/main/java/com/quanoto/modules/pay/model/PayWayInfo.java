/*
 * Describes the payment-way choices for one order: title, note, amount, remaining seconds, the
 * list of PayWayMapEntity options with a default one, texts for when paying is unavailable, an
 * extra link and flags. It is a serializable bean with no logic, so nothing ties defaultPayWay to
 * an entry of payWayList or makes remainSecond count down.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class PayWayInfo implements Serializable {
    private static final long serialVersionUID = 1432545654868876174L;
    /**
     * 支付标题
     */
    private String payTitle;
    /**
     * 支付说明
     */
    private String extraNote;
    /**
     * 付款金额
     */
    private String payAmount;
    /**
     * A separate reference from the entries in payWayList; it may equal one of them, be another
     * object, or be null.
     */
    private PayWayMapEntity defaultPayWay;
    /**
     * 支付剩余时间
     */
    private int remainSecond;
    private List<PayWayMapEntity> payWayList;

    /**
     * The three unavailable strings are null unless set; whether they are shown is left to the
     * reader.
     */
    private String unavailableErrorMsg;


    private String unavailableTitle;

    private String unavailableDesc;
    /**
     * 附加链接
     */
    private String extraLink;

    private boolean isAbroadOrDomestic;

    /**
     * 是否自动提交订单
     */
    public int autoSubmit;
    /**
     * 医药手机站的域名
     */
    private String medicineHKDomain;

    public PayWayMapEntity getDefaultPayWay() {
        return defaultPayWay;
    }

    public String getExtraLink() {
        return extraLink;
    }

    public String getExtraNote() {
        return extraNote;
    }

    public String getMedicineHKDomain() {
        return medicineHKDomain;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayTitle() {
        return payTitle;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object;
     * it is null until set.
     */
    public List<PayWayMapEntity> getPayWayList() {
        return payWayList;
    }

    /**
     * Seconds exactly as set; the value does not change with time in this class.
     */
    public int getRemainSecond() {
        return remainSecond;
    }

    public String getUnavailableDesc() {
        return unavailableDesc;
    }

    public String getUnavailableErrorMsg() {
        return unavailableErrorMsg;
    }

    public String getUnavailableTitle() {
        return unavailableTitle;
    }

    /**
     * The accessors isIsAbroadOrDomestic and setIsAbroadOrDomestic make bean introspection see a
     * property named isAbroadOrDomestic; renaming the field or the accessors changes that name.
     */
    public boolean isIsAbroadOrDomestic() {
        return isAbroadOrDomestic;
    }

    public void setDefaultPayWay(PayWayMapEntity defaultPayWay) {
        this.defaultPayWay = defaultPayWay;
    }

    public void setExtraLink(String extraLink) {
        this.extraLink = extraLink;
    }

    public void setExtraNote(String extraNote) {
        this.extraNote = extraNote;
    }

    public void setIsAbroadOrDomestic(boolean isAbroadOrDomestic) {
        this.isAbroadOrDomestic = isAbroadOrDomestic;
    }

    public void setMedicineHKDomain(String medicineHKDomain) {
        this.medicineHKDomain = medicineHKDomain;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public void setPayWayList(List<PayWayMapEntity> payWayList) {
        this.payWayList = payWayList;
    }

    public void setRemainSecond(int remainSecond) {
        this.remainSecond = remainSecond;
    }

    public void setUnavailableDesc(String unavailableDesc) {
        this.unavailableDesc = unavailableDesc;
    }

    public void setUnavailableErrorMsg(String unavailableErrorMsg) {
        this.unavailableErrorMsg = unavailableErrorMsg;
    }

    public void setUnavailableTitle(String unavailableTitle) {
        this.unavailableTitle = unavailableTitle;
    }
}
