/*
 * Carries the invoice choices for an order as a serializable bean: whether an invoice is
 * requested, the title and taxpayer number, how the buyer is notified, the invoice categories,
 * invoice types and title types on offer, and the special-invoice address and company details. No
 * method computes anything. Each getter returns the stored field, and each setter overwrites it,
 * so the object holds whatever the last caller set. The invoiceTypes and titleTypes lists start
 * empty rather than null, while every other reference field stays null until it is set.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.invoice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInvoiceDTO implements Serializable {

    /**
     * Fixed so that serialized copies stay readable; changing it makes deserialization of bytes
     * written earlier fail with InvalidClassException.
     */
    private static final long serialVersionUID = 9131001548226098551L;

    private String invoiceTitle; // 抬头

    /**
     * 是否开具发票
     */
    private Integer isOpenInvoice;

    /**
     * Starts at 1, so a new object reports 1 until a setter replaces it; the other Integer flags
     * start as null and must be null-checked before unboxing.
     */
    private Integer isShowInvoiceContent = 1;

    private Integer isNotifySms;

    private String taxPayerNo;//纳税人识别号

    private String notifyPhoneNo;

    private String email;

    /**
     * 发票商品类目
     */
    private List<InvoiceCategory> invoiceCategorys;

    /**
     * 发票商品清单
     */
    private InvoiceContentView invoiceContentView;

    /**
     * 发票类型
     */
    private List<InvoiceType> invoiceTypes = new ArrayList<>();

    /**
     * 抬头类型
     */
    private List<TitleType> titleTypes = new ArrayList<>();

    /**
     * 专用发票地址相关
     */
    private InvoiceAddress specialInvoiceAddress;

    /**
     * 专用发票相关
     */
    private SpecialInvoiceParam specialInvoiceView;


    public String getEmail() {
        return email;
    }

    public List<InvoiceCategory> getInvoiceCategorys() {
        return invoiceCategorys;
    }

    public InvoiceContentView getInvoiceContentView() {
        return invoiceContentView;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this object; it is empty on
     * a new instance but null after setInvoiceTypes(null).
     */
    public List<InvoiceType> getInvoiceTypes() {
        return invoiceTypes;
    }

    public Integer getIsNotifySms() {
        return isNotifySms;
    }

    public Integer getIsOpenInvoice() {
        return isOpenInvoice;
    }

    public Integer getIsShowInvoiceContent() {
        return isShowInvoiceContent;
    }

    public String getNotifyPhoneNo() {
        return notifyPhoneNo;
    }

    public InvoiceAddress getSpecialInvoiceAddress() {
        return specialInvoiceAddress;
    }
    public SpecialInvoiceParam getSpecialInvoiceView() {
        return specialInvoiceView;
    }

    public String getTaxPayerNo() {
        return taxPayerNo;
    }

    public List<TitleType> getTitleTypes() {
        return titleTypes;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInvoiceCategorys(List<InvoiceCategory> invoiceCategorys) {
        this.invoiceCategorys = invoiceCategorys;
    }

    public void setInvoiceContentView(InvoiceContentView invoiceContentView) {
        this.invoiceContentView = invoiceContentView;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    /**
     * Replaces the list reference instead of copying it, so later changes the caller makes to that
     * list show through this object.
     */
    public void setInvoiceTypes(List<InvoiceType> invoiceTypes) {
        this.invoiceTypes = invoiceTypes;
    }

    public void setIsNotifySms(Integer isNotifySms) {
        this.isNotifySms = isNotifySms;
    }

    public void setIsOpenInvoice(Integer isOpenInvoice) {
        this.isOpenInvoice = isOpenInvoice;
    }

    public void setIsShowInvoiceContent(Integer isShowInvoiceContent) {
        this.isShowInvoiceContent = isShowInvoiceContent;
    }

    public void setNotifyPhoneNo(String notifyPhoneNo) {
        this.notifyPhoneNo = notifyPhoneNo;
    }

    public void setSpecialInvoiceAddress(InvoiceAddress specialInvoiceAddress) {
        this.specialInvoiceAddress = specialInvoiceAddress;
    }

    public void setSpecialInvoiceView(SpecialInvoiceParam specialInvoiceView) {
        this.specialInvoiceView = specialInvoiceView;
    }

    public void setTaxPayerNo(String taxPayerNo) {
        this.taxPayerNo = taxPayerNo;
    }

    public void setTitleTypes(List<TitleType> titleTypes) {
        this.titleTypes = titleTypes;
    }

}
