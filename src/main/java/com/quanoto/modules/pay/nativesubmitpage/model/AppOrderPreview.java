/*
 * Serializable set of order-preview values: agreement title and link, coupon, identity and invoice
 * descriptions, pay way with its description, a quick-pay id, recharge accounts, tax details,
 * not-service check results with an error message, and gift stock-out data. Fields are
 * independent; setters store references as given and getters hand the same references back.
 * Nothing derives one field from another, so for example taxDetailDesc is not built from
 * taxDetail, and notServiceErrorMsg is not built from notServiceResult.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import com.quanoto.modules.pay.model.CheckLimitResult;
import com.quanoto.modules.pay.model.TaxDetail;

import java.io.Serializable;
import java.util.List;

public class AppOrderPreview implements Serializable {

    private static final long serialVersionUID = 1669836242930472944L;

    private String couponUseDesc;
    private String entrustAgreementLink;
    private String entrustAgreementTitle;
    private String identityVerifyDesc;
    private String invoiceDescription;
    /**
     * Holds CheckLimitResult items; notServiceErrorMsg beside it is set separately, so an empty
     * result list can still come with a message and the reverse.
     */
    private List<CheckLimitResult> notServiceResult;
    private String notServiceErrorMsg;
    /**
     * payWay is an Integer and stays null until set, while showInvoice and giftStockout are ints
     * that read 0 when unset; unboxing getPayWay into an int throws when it is null.
     */
    private Integer payWay;
    private String payWayDesc;//支付方式描述
    private String quickPayId;
    private List<String> rechargeAccountList;
    private int showInvoice;
    /**
     * The getter is named isSingleGoods, following the bean convention for booleans, so bean-based
     * serializers expose it under the property name singleGoods.
     */
    private boolean singleGoods;
    private List<TaxDetail> taxDetail;
    private String taxDetailDesc;
    /**
     * giftStockout is an int flag and giftStockoutPromptMsg is kept independently; nothing clears
     * the message when the flag is 0.
     */
    private int giftStockout;
    private String giftStockoutPromptMsg;

    public String getCouponUseDesc() {
        return couponUseDesc;
    }

    public String getEntrustAgreementLink() {
        return entrustAgreementLink;
    }

    public String getEntrustAgreementTitle() {
        return entrustAgreementTitle;
    }

    public int getGiftStockout() {
        return giftStockout;
    }

    public String getGiftStockoutPromptMsg() {
        return giftStockoutPromptMsg;
    }

    public String getIdentityVerifyDesc() {
        return identityVerifyDesc;
    }

    public String getInvoiceDescription() {
        return invoiceDescription;
    }

    public String getNotServiceErrorMsg() {
        return notServiceErrorMsg;
    }

    public List<CheckLimitResult> getNotServiceResult() {
        return notServiceResult;
    }

    public Integer getPayWay() {
        return payWay;
    }

    public String getPayWayDesc() {
        return payWayDesc;
    }

    public String getQuickPayId() {
        return quickPayId;
    }

    public List<String> getRechargeAccountList() {
        return rechargeAccountList;
    }

    public int getShowInvoice() {
        return showInvoice;
    }

    public List<TaxDetail> getTaxDetail() {
        return taxDetail;
    }

    public String getTaxDetailDesc() {
        return taxDetailDesc;
    }

    public boolean isSingleGoods() {
        return singleGoods;
    }

    public void setCouponUseDesc(String couponUseDesc) {
        this.couponUseDesc = couponUseDesc;
    }

    public void setEntrustAgreementLink(String entrustAgreementLink) {
        this.entrustAgreementLink = entrustAgreementLink;
    }

    public void setEntrustAgreementTitle(String entrustAgreementTitle) {
        this.entrustAgreementTitle = entrustAgreementTitle;
    }

    public void setGiftStockout(int giftStockout) {
        this.giftStockout = giftStockout;
    }

    public void setGiftStockoutPromptMsg(String giftStockoutPromptMsg) {
        this.giftStockoutPromptMsg = giftStockoutPromptMsg;
    }

    public void setIdentityVerifyDesc(String identityVerifyDesc) {
        this.identityVerifyDesc = identityVerifyDesc;
    }

    public void setInvoiceDescription(String invoiceDescription) {
        this.invoiceDescription = invoiceDescription;
    }

    public void setNotServiceErrorMsg(String notServiceErrorMsg) {
        this.notServiceErrorMsg = notServiceErrorMsg;
    }

    public void setNotServiceResult(List<CheckLimitResult> notServiceResult) {
        this.notServiceResult = notServiceResult;
    }

    public void setPayWay(Integer payWay) {
        this.payWay = payWay;
    }

    public void setPayWayDesc(String payWayDesc) {
        this.payWayDesc = payWayDesc;
    }

    public void setQuickPayId(String quickPayId) {
        this.quickPayId = quickPayId;
    }

    public void setRechargeAccountList(List<String> rechargeAccountList) {
        this.rechargeAccountList = rechargeAccountList;
    }

    public void setShowInvoice(int showInvoice) {
        this.showInvoice = showInvoice;
    }

    public void setSingleGoods(boolean singleGoods) {
        this.singleGoods = singleGoods;
    }

    public void setTaxDetail(List<TaxDetail> taxDetail) {
        this.taxDetail = taxDetail;
    }

    public void setTaxDetailDesc(String taxDetailDesc) {
        this.taxDetailDesc = taxDetailDesc;
    }
}
