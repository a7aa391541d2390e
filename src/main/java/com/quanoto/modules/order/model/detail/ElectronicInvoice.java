/*
 * Serializable entry for one electronic invoice, with an int type, an invoice preview, a
 * not-supported reason, a description and a URL.
 */
package com.quanoto.modules.order.model.detail;

import com.quanoto.modules.invoice.model.AppOrderInvoicePreview;

import java.io.Serializable;

/**
 * 电子发票信息
 */
public class ElectronicInvoice implements Serializable {
    private static final long serialVersionUID = -8590057728354415205L;

    public int type;

    public AppOrderInvoicePreview orderInvoice;

    public String nonSupportReason;

    public String invoiceDesc;

    public String url;
}
