/*
 * Serializable holder of an order's invoice options, with plain getters and setters and no logic.
 * It groups the invoice on/off flag, the title and its title types, the invoice categories and
 * types on offer, the chosen type, the SMS notification settings and the taxpayer number with its
 * label.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.modules.invoice.model.InvoiceCategorysBean;
import com.quanoto.modules.invoice.model.TitleType;

import java.io.Serializable;
import java.util.List;

/**
 * 发票信息
 */
public class AppOrderInvoicePreview implements Serializable {

    private static final long serialVersionUID = 5178811453346890270L;

    /**
     * Stored as an int flag, not a boolean; this class gives its values no meaning.
     */
    private int isOpenInvoice;
    /**
     * Starts as an empty string, unlike the other String fields, which stay null until they are
     * set.
     */
    private String invoiceTitle = "";
    /**
     * The lists stay null until a setter runs, and the getters return the stored list itself, so
     * changes made through a returned list reach this object.
     */
    private List<InvoiceCategorysBean> invoiceCategorys;
    private List<InvoiceTypesBean> invoiceTypes;
    /**
     * Holds one int, while invoiceTypes lists the InvoiceTypesBean entries on offer.
     */
    private int invoiceType;
    /**
     * int flag for SMS notification; the number to notify is kept separately in notifyPhoneNo.
     */
    private int isNotifySms;
    private String notifyPhoneNo;
    private String invoiceNote; // 发票备注
    private String invoiceMoreInfoUrl;
    private List<TitleType> titleTypes;
    private String taxPayerNoDesc;  //纳税人号文字标题
    private String taxPayerNo;

    public List<InvoiceCategorysBean> getInvoiceCategorys() {
        return invoiceCategorys;
    }

    public String getInvoiceMoreInfoUrl() {
        return invoiceMoreInfoUrl;
    }

    public String getInvoiceNote() {
        return invoiceNote;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public List<InvoiceTypesBean> getInvoiceTypes() {
        return invoiceTypes;
    }

    public int getIsNotifySms() {
        return isNotifySms;
    }

    public int getIsOpenInvoice() {
        return isOpenInvoice;
    }

    public String getNotifyPhoneNo() {
        return notifyPhoneNo;
    }

    public String getTaxPayerNo() {
        return taxPayerNo;
    }

    public String getTaxPayerNoDesc() {
        return taxPayerNoDesc;
    }

    public List<TitleType> getTitleTypes() {
        return titleTypes;
    }

    public void setInvoiceCategorys(List<InvoiceCategorysBean> invoiceCategorys) {
        this.invoiceCategorys = invoiceCategorys;
    }

    public void setInvoiceMoreInfoUrl(String invoiceMoreInfoUrl) {
        this.invoiceMoreInfoUrl = invoiceMoreInfoUrl;
    }

    public void setInvoiceNote(String invoiceNote) {
        this.invoiceNote = invoiceNote;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceTypes(List<InvoiceTypesBean> invoiceTypes) {
        this.invoiceTypes = invoiceTypes;
    }

    public void setIsNotifySms(int isNotifySms) {
        this.isNotifySms = isNotifySms;
    }

    public void setIsOpenInvoice(int isOpenInvoice) {
        this.isOpenInvoice = isOpenInvoice;
    }

    public void setNotifyPhoneNo(String notifyPhoneNo) {
        this.notifyPhoneNo = notifyPhoneNo;
    }

    public void setTaxPayerNo(String taxPayerNo) {
        this.taxPayerNo = taxPayerNo;
    }

    public void setTaxPayerNoDesc(String taxPayerNoDesc) {
        this.taxPayerNoDesc = taxPayerNoDesc;
    }

    public void setTitleTypes(List<TitleType> titleTypes) {
        this.titleTypes = titleTypes;
    }
}
