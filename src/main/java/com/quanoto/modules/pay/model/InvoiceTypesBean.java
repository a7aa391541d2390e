/*
 * Serializable invoice-type option with an id, a display name and an int checked flag, read and
 * written through plain getters and setters.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 发票类型
 */
public class InvoiceTypesBean implements Serializable {

    private static final long serialVersionUID = 4545065253185020154L;

    private int checked;
    private int typeId;  //类型id
    private String typeName;

    public int getChecked() {
        return checked;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * The parameter name differs from the field, but this sets checked.
     */
    public void setChecked(int isCheck) {
        this.checked = isCheck;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
