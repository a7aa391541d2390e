/*
 * One SKU property entry: the property name and its id, one value and its id, an image URL and an
 * isColor marker. Every accessor passes its field through unchanged.
 */
package com.quanoto.meta.goodsdetail;

import java.io.Serializable;

public class SkuProperty implements Serializable {

    private String imageUrl;
    /**
     * isColor is an int rather than a boolean, so an entry whose marker was never set reads as 0.
     */
    private int isColor;
    private String propertyName;
    private String propertyNameId;
    private String propertyValue;
    /**
     * The ids are kept as Strings, so matching them against SkuCell's property value ids is a
     * string comparison.
     */
    private String propertyValueId;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsColor() {
        return isColor;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyNameId() {
        return propertyNameId;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public String getPropertyValueId() {
        return propertyValueId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsColor(int isColor) {
        this.isColor = isColor;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyNameId(String propertyNameId) {
        this.propertyNameId = propertyNameId;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setPropertyValueId(String propertyValueId) {
        this.propertyValueId = propertyValueId;
    }
}
