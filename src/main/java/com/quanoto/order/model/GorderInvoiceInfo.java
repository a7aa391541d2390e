/*
 * Invoice section of an order detail: audit result lines, a note, an int show flag, the split
 * ElectronicInvoice entries and the reasons invoicing is not supported. Only getInvoiceDTOList
 * guards against null: on first read it creates an empty list and stores it, so later reads and
 * additions reach the same list. The other getters return exactly what was set, null included.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;

public class GorderInvoiceInfo implements Serializable, ListItem {
    private static final long serialVersionUID = 3067743190195023438L;

    // 审单结果，当订单还没有支付审单将为空字符串
    private List<String> invoiceInfo;
    // 开票备注
    private String invoiceNote;
    // 是否显示开票
    private int showInvoice;
    /**
     * 拆分的各个dto
     */
    private List<ElectronicInvoice> invoiceDTOList;
    
    /**
     * 订单不支持开票信息
     */
    public NonSupportInvoice nonSupportInvoice;

    public List<String> getInvoiceInfo() {
        return this.invoiceInfo;
    }

    public void setInvoiceInfo(List<String> invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public String getInvoiceNote() {
        return this.invoiceNote;
    }

    public void setInvoiceNote(String invoiceNote) {
        this.invoiceNote = invoiceNote;
    }

    public void setShowInvoice(int showInvoice) {
        this.showInvoice = showInvoice;
    }

    /**
     * Int flag, 0 when never set.
     */
    public int getShowInvoice() {
        return this.showInvoice;
    }

    /**
     * Lazy default: after setInvoiceDTOList(null), the next call installs a fresh empty list.
     */
    public List<ElectronicInvoice> getInvoiceDTOList() {
        if (invoiceDTOList == null) {
            invoiceDTOList = new ArrayList<ElectronicInvoice>();
        }
        return this.invoiceDTOList;
    }

    /**
     * Stores the caller's list reference as given, so later changes made through either side are
     * shared.
     */
    public void setInvoiceDTOList(List<ElectronicInvoice> invoiceDTOList) {
        this.invoiceDTOList = invoiceDTOList;
    }

}
