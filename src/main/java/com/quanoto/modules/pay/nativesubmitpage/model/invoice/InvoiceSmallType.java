package com.quanoto.modules.pay.nativesubmitpage.model.invoice;

import java.io.Serializable;

/**
 * There is no equals or hashCode override, so InvoiceCategory's list comparison matches these
 * elements by identity.
 */
public class InvoiceSmallType implements Serializable {
    private static final long serialVersionUID = -2471679105321620923L;

    private Integer checked;

    private Integer typeId;

    private String typeName;

    /**
     * Both constructors start checked at 0, so a new instance never reads null. setChecked(null)
     * can still set it to null.
     */
    public InvoiceSmallType() {
        super();
        checked = 0;
    }

    public InvoiceSmallType(Integer typeId, String typeName) {
        this.checked = 0;
        this.typeId = typeId;
        this.typeName = typeName;
    }

    /**
     * @return the checked
     */
    public Integer getChecked() {
        return checked;
    }

    /**
     * @return the typeId
     */
    public Integer getTypeId() {
        return typeId;
    }

    /**
     * @return the typeName
     */
    public String getTypeName() {
        return typeName;
    }

    /**
     * @param checked the checked to set
     */
    public void setChecked(Integer checked) {
        this.checked = checked;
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
