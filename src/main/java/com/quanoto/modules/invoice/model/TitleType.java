/*
 * Describes one invoice title option: a public int type, plus checked flag, title text and
 * description behind accessors.
 */
package com.quanoto.modules.invoice.model;

import java.io.Serializable;

public class TitleType implements Serializable {
    private static final long serialVersionUID = 2582680180036020365L;
    /**
     * Public with no accessor, so fastjson and callers use the field directly.
     */
    public int type;
    private int checked;
    private String invoiceTitle;
    private String typeDesc;

    public int getChecked() {
        return this.checked;
    }

    public String getInvoiceTitle() {
        return this.invoiceTitle;
    }

    public String getTypeDesc() {
        return this.typeDesc;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }
}
