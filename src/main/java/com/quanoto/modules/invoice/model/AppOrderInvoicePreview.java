/*
 * Holds the invoice choices for an order as a serializable bean that fastjson reads from and
 * writes to JSON. Lists of InvoiceCategorysBean, InvoiceTypesBean and TitleType give the options
 * the dialog shows, and the int fields record which type and flags are set. Private fields go
 * through getters and setters, while the later public fields are read and written directly. The
 * invoice form observer fills one of these from the order form JSON, hands it to the invoice
 * dialog, and sends the edited copy back to the page.
 */
package com.quanoto.modules.invoice.model;

import com.quanoto.modules.address.model.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppOrderInvoicePreview implements Serializable {
    /**
     * A fixed serial ID keeps the serialized form readable after fields are added or removed.
     */
    private static final long serialVersionUID = 5178811453346890270L;
    private List<InvoiceCategorysBean> invoiceCategorys;
    private String invoiceMoreInfoUrl;
    private String invoiceNote;
    /**
     * Starts as an empty string rather than null, so callers that read the title before any JSON
     * sets it get "".
     */
    private String invoiceTitle = "";
    /**
     * The selected invoice type, stored as an int; the shown code gives no meaning to its values.
     */
    private int invoiceType;
    private List<InvoiceTypesBean> invoiceTypes;
    /**
     * The two int flags default to 0 until JSON or a setter sets them.
     */
    private int isNotifySms;
    private int isOpenInvoice;
    private String notifyPhoneNo;
    private String taxPayerNo;
    private String taxPayerNoDesc;
    /**
     * Starts as an empty, mutable list, so getTitleTypes returns a list rather than null unless
     * setTitleTypes is passed null.
     */
    private List<TitleType> titleTypes = new ArrayList();
    /**
     * From here on the fields are public with no accessors; fastjson fills and writes them
     * directly, and other code reads them in place.
     */
    public String topTipsStr;
    public String email;
    public Contact specialInvoiceAddress;
    public InvoiceTitleModel specialInvoiceView;
    public InvoiceContentView invoiceContentView;
    public String zeroVatRateGoodsGuideText;
    public String isPureDomesticNo;
    public int source;
    public List<AppZeroRateGoodsView> zeroRateGoodsList;

    public List<InvoiceCategorysBean> getInvoiceCategorys() {
        return this.invoiceCategorys;
    }

    public String getInvoiceMoreInfoUrl() {
        return this.invoiceMoreInfoUrl;
    }

    public String getInvoiceNote() {
        return this.invoiceNote;
    }

    public String getInvoiceTitle() {
        return this.invoiceTitle;
    }

    public int getInvoiceType() {
        return this.invoiceType;
    }

    public List<InvoiceTypesBean> getInvoiceTypes() {
        return this.invoiceTypes;
    }

    public int getIsNotifySms() {
        return this.isNotifySms;
    }

    public int getIsOpenInvoice() {
        return this.isOpenInvoice;
    }

    public String getNotifyPhoneNo() {
        return this.notifyPhoneNo;
    }

    public String getTaxPayerNo() {
        return this.taxPayerNo;
    }

    public String getTaxPayerNoDesc() {
        return this.taxPayerNoDesc;
    }

    public List<TitleType> getTitleTypes() {
        return this.titleTypes;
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
