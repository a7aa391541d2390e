/*
 * Describes one goods parameter: its name and name id, the PropertyValueEntity values that belong
 * to it, and two markers. isDisplay is an int, while isSku is a String, so callers must test the
 * two markers differently.
 */
package com.quanoto.meta.goodsdetail;

import java.io.Serializable;
import java.util.List;

public class GoodsParameter implements Serializable {

    private List<PropertyValueEntity> propertyValues;
    private int isDisplay;
    private String isSku;
    private String parameterNameCn;
    private String parameterNameId;

    public int getmIsDisplay() {
        return isDisplay;
    }

    public String getmIsSku() {
        return isSku;
    }

    public String getmParameterNameCn() {
        return parameterNameCn;
    }

    public String getmParameterNameId() {
        return parameterNameId;
    }

    /**
     * The singular name still returns the whole propertyValues list, which setmPropertyValue
     * stores by reference.
     */
    public List<PropertyValueEntity> getmPropertyValue() {
        return propertyValues;
    }

    public void setmIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setmIsSku(String isSku) {
        this.isSku = isSku;
    }

    public void setmParameterNameCn(String parameterNameCn) {
        this.parameterNameCn = parameterNameCn;
    }

    public void setmParameterNameId(String parameterNameId) {
        this.parameterNameId = parameterNameId;
    }

    public void setmPropertyValue(List<PropertyValueEntity> propertyValues) {
        this.propertyValues = propertyValues;
    }
}
