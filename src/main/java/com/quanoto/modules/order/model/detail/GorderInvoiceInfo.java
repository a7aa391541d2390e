/*
 * Serializable invoice section of an order detail, holding electronic invoices, invoice text
 * lines, a note, a show flag and copy for when electronic invoices are not supported. It also
 * serves as a list item. Only the electronic-invoice getter replaces a null value. The other
 * getters return their fields as stored, so they can be null.
 */
package com.quanoto.modules.order.model.detail;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GorderInvoiceInfo implements ListItem, Serializable {
    private static final long serialVersionUID = 3067743190195023438L;

    /**
     * Value of showInvoice named for showing the invoice section; showInvoice is a plain int, so
     * any other value is stored unchanged.
     */
    public static final int GORDER_SHOW_INVOICE = 1;

    // 电子发票列表
    private List<ElectronicInvoice> invoiceDTOList;

    // 发票信息
    private List<String> invoiceInfo;

    // 发票提示
    private String invoiceNote;

    // 是否显示发票
    private int showInvoice;

    // 不支持电子发票文案
    public NonSupportInvoice nonSupportInvoice;

    /**
     * Never returns null: a missing list is replaced by an empty ArrayList that is kept in the
     * field, so later calls return that same list and items added to it stay. Passing null to the
     * setter clears it again, and the next call makes a new empty list.
     */
    public List<ElectronicInvoice> getInvoiceDTOList() {
        if (invoiceDTOList == null) {
            invoiceDTOList = new ArrayList<>();
        }
        return invoiceDTOList;
    }

    public List<String> getInvoiceInfo() {
        return invoiceInfo;
    }

    public String getInvoiceNote() {
        return invoiceNote;
    }

    public int getShowInvoice() {
        return showInvoice;
    }

    public void setInvoiceDTOList(List<ElectronicInvoice> invoiceDTOList) {
        this.invoiceDTOList = invoiceDTOList;
    }

    public void setInvoiceInfo(List<String> invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setInvoiceNote(String invoiceNote) {
        this.invoiceNote = invoiceNote;
    }

    public void setShowInvoice(int showInvoice) {
        this.showInvoice = showInvoice;
    }

}
