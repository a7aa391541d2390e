/*
 * Serializable invoice list item built on AmountModel, with a style type, electronic invoices and
 * copy for when they are not supported.
 */
package com.quanoto.modules.order.model.detail;

import app.ui.corner.ListItem;
import com.quanoto.modules.pay.model.AmountModel;

import java.io.Serializable;
import java.util.List;

/**
 * 发票信息Item
 */
public class InvoiceInfoModel extends AmountModel implements ListItem, Serializable{
    private final static long serialVersionUID = -5297707355861208044L;

    /**
     * The only constructor, so every instance gets its style type at creation.
     */
    public InvoiceInfoModel(int type) {
        this.type = type;
    }

    // 发票样式
    public int type;

    public List<ElectronicInvoice> electronicInvoices;

    // 不支持电子发票文案
    public NonSupportInvoice nonSupportInvoice;
}
