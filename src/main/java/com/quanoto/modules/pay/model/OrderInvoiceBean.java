/*
 * Serializable carrier of the invoice options for an order: the selectable invoice categories,
 * types and title types, the chosen title and taxpayer number, SMS notification settings, and the
 * address and title details for a special invoice. Every accessor plainly reads or writes one
 * field. The list setters keep the caller's list instance, so later changes to that list show
 * through this object.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.invoice.model.InvoiceCategorysBean;
import com.quanoto.modules.invoice.model.InvoiceTitleModel;
import com.quanoto.modules.invoice.model.InvoiceTypesBean;
import com.quanoto.modules.invoice.model.TitleType;

import java.io.Serializable;
import java.util.List;

public class OrderInvoiceBean implements Serializable{
    /**
     * Fixed serialization version; changing it breaks deserialization of instances written with
     * the old value.
     */
    private static final long serialVersionUID = -1234578454999640971L;
    private List<InvoiceCategorysBean> invoiceCategorys;
    /**
     * Starts as an empty string, while the other string fields start null.
     */
    private String invoiceTitle = "";
    private List<InvoiceTypesBean> invoiceTypes;
    /**
     * Int flags that default to 0; the codes they take are not defined in this class.
     */
    private int isNotifySms;
    private int isOpenInvoice;
    private String notifyPhoneNo;
    private List<TitleType> titleTypes;
    private Contact specialInvoiceAddress;
    private InvoiceTitleModel specialInvoiceView;
    private String taxPayerNo;

    /**
     * Static, so it returns the same constant regardless of any instance and reads no field.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public List<InvoiceCategorysBean> getInvoiceCategorys() {
        return invoiceCategorys;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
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

    public Contact getSpecialInvoiceAddress() {
        return specialInvoiceAddress;
    }

    public InvoiceTitleModel getSpecialInvoiceView() {
        return specialInvoiceView;
    }

    public String getTaxPayerNo() {
        return taxPayerNo;
    }

    public List<TitleType> getTitleTypes() {
        return titleTypes;
    }

    public void setInvoiceCategorys(List<InvoiceCategorysBean> invoiceCategorys) {
        this.invoiceCategorys = invoiceCategorys;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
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

    public void setSpecialInvoiceAddress(Contact specialInvoiceAddress) {
        this.specialInvoiceAddress = specialInvoiceAddress;
    }

    public void setSpecialInvoiceView(InvoiceTitleModel specialInvoiceView) {
        this.specialInvoiceView = specialInvoiceView;
    }

    public void setTaxPayerNo(String taxPayerNo) {
        this.taxPayerNo = taxPayerNo;
    }

    public void setTitleTypes(List<TitleType> titleTypes) {
        this.titleTypes = titleTypes;
    }
}
