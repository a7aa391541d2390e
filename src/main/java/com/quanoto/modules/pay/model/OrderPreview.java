/*
 * Serializable preview of an order before it is placed. It holds whether the order has a single
 * goods, the payment way code and text, invoice visibility and text, recharge accounts, coupon
 * text, identity verification text, goods that cannot be served with an error message, agreement
 * title and link, tax details, gift stock-out data and a quick-pay id. Several fields start
 * non-null (an empty ArrayList and four empty strings), so a partly filled preview can be read
 * without null checks on those fields. The others stay null, 0 or false until set.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderPreview implements Serializable {
    /**
     * Starts null. Its position ahead of serialVersionUID has no effect, because default
     * serialization matches fields by name.
     */
    private List<CheckLimitResult> notServiceResult;

    /**
     * Fixed serialization version; changing it breaks deserialization of instances written with
     * the old value.
     */
    private static final long serialVersionUID = -4739874665643951550L;
    private boolean singleGoods;
    /**
     * Numeric payment-way code, kept alongside the display text in payWayDesc; the two are set
     * independently.
     */
    private int payWay;
    private String payWayDesc;
    /**
     * An int flag rather than a boolean, defaulting to 0.
     */
    private int showInvoice;
    private String invoiceDescription;
    /**
     * Starts as an empty mutable ArrayList, so callers can add to the list returned by the getter;
     * setRechargeAccountList replaces it with the caller's list, which may be null.
     */
    private List<String> rechargeAccountList = new ArrayList<>();
    /**
     * These three strings start empty rather than null; entrustAgreementLink and
     * identityVerifyDesc have no default.
     */
    private String couponUseDesc = "";
    private String identityVerifyDesc;//实名验证文案
    private String notServiceErrorMsg = "";//不能下单时的提示消息
    private String entrustAgreementTitle = "";
    private String entrustAgreementLink;
    /**
     * Uses the same TaxDetail element type as OrderFormTaxModel.itemList; its summary text lives
     * separately in taxDetailDesc.
     */
    private List<TaxDetail> taxDetail;
    private String taxDetailDesc;
    /**
     * Int flag defaulting to 0, paired with the prompt text in giftStockoutPromptMsg.
     */
    private int giftStockout;
    private String giftStockoutPromptMsg;
    private String quickPayId;//快捷支付id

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

    public int getPayWay() {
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

    /** The goods the chosen address can't be sent to, by warehouse (empty when all can). */
    public List<CheckLimitResult> getNotServiceResult() {
        return notServiceResult;
    }

    public void setNotServiceResult(List<CheckLimitResult> notServiceResult) {
        this.notServiceResult = notServiceResult;
    }

    /**
     * Uses the "is" prefix for a boolean, so JavaBeans introspection reports a property named
     * singleGoods.
     */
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

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setPayWayDesc(String payWayDesc) {
        this.payWayDesc = payWayDesc;
    }

    public void setQuickPayId(String quickPayId) {
        this.quickPayId = quickPayId;
    }

    /**
     * Replaces the default empty list entirely instead of copying into it.
     */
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
