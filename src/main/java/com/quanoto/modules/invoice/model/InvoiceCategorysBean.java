/*
 * Describes one invoice category: its id and name, an int checked flag, and the invoice types it
 * offers.
 */
package com.quanoto.modules.invoice.model;

import java.io.Serializable;
import java.util.List;

public class InvoiceCategorysBean implements Serializable {
    private static final long serialVersionUID = 2139699491518057908L;
    private int categoryId;
    private String categoryName;
    private int checked;
    /**
     * Each category carries its own list of types, separate from the top-level list on
     * AppOrderInvoicePreview.
     */
    private List<InvoiceTypesBean> invoiceTypes;

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public int getChecked() {
        return this.checked;
    }

    public List<InvoiceTypesBean> getInvoiceTypes() {
        return this.invoiceTypes;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setInvoiceTypes(List<InvoiceTypesBean> invoiceTypes) {
        this.invoiceTypes = invoiceTypes;
    }
}
