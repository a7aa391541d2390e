/*
 * Describes one invoice type option: its id and name, an int checked flag, and public status and
 * text fields read and set directly.
 */
package com.quanoto.modules.invoice.model;

import java.io.Serializable;

public class InvoiceTypesBean implements Serializable {
    private static final long serialVersionUID = 4545065253185020154L;
    private int checked;
    private int typeId;
    private String typeName;
    /**
     * Defaults to 0 until JSON sets it; unlike the private fields, it has no getter or setter.
     */
    public int status = 0;
    public String invoiceTypeStr;
    public String bottomInvoiceStr;

    public int getChecked() {
        return this.checked;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
