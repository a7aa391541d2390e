/*
 * An invoice type with an id, a name, a checked flag, two display strings and a status. It holds
 * data only, with plain accessors.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.invoice;

import java.io.Serializable;

/**
 * 发票类型
 */
public class InvoiceType implements Serializable {
    private static final long serialVersionUID = -2471679105321620923L;

    /**
     * The field initializer runs before either constructor body, so both constructors start with
     * checked at 0 without assigning it.
     */
    private Integer checked = 0;

    private Integer typeId;

    private String typeName;

    private String invoiceTypeStr;

    private String bottomInvoiceStr;

    private Integer status;

    public InvoiceType() {
        super();
    }

    /**
     * Only the id and name are set here. invoiceTypeStr, bottomInvoiceStr and status stay null
     * until their setters are called.
     */
    public InvoiceType(Integer typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public String getBottomInvoiceStr() {
        return bottomInvoiceStr;
    }

    public Integer getChecked() {
        return checked;
    }

    public String getInvoiceTypeStr() {
        return invoiceTypeStr;
    }

    /**
     * @return the status
     */
    public Integer getStatus() {
        return status;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setBottomInvoiceStr(String bottomInvoiceStr) {
        this.bottomInvoiceStr = bottomInvoiceStr;
    }

    public void setChecked(Integer checked) {
        this.checked = checked;
    }

    public void setInvoiceTypeStr(String invoiceTypeStr) {
        this.invoiceTypeStr = invoiceTypeStr;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @param typeId the typeId to set
     */
    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    /**
     * @param typeName the typeName to set
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
