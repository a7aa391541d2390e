/*
 * Describes one invoice title option with a description, a type code, a title string and a checked
 * flag; the titleTypes list in OrderInvoiceDTO holds these.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.invoice;

import java.io.Serializable;

public class TitleType implements Serializable {

    private static final long serialVersionUID = -55615474907481359L;
    private Integer checked = 0; //是否选择：0：不选择 1 选择

    private String typeDesc;
    /**
     * Defaults to 1, and checked defaults to 0, so a new option reports type 1 and is not selected
     * until a setter changes it.
     */
    private Integer type = 1;
    private String invoiceTitle;

    public Integer getChecked() {
        return checked;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public Integer getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setChecked(Integer checked) {
        this.checked = checked;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }
}
