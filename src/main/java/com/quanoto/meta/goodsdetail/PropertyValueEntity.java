/*
 * Pairs a property value's display text with its id in a serializable bean; GoodsParameter holds
 * lists of these, and both accessors pass strings through unchanged.
 */
package com.quanoto.meta.goodsdetail;

import java.io.Serializable;

public class PropertyValueEntity implements Serializable {

    private String propertyValue;
    private String propertyValueId;

    public String getPropertyValue() {
        return propertyValue;
    }

    public String getPropertyValueId() {
        return propertyValueId;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setPropertyValueId(String propertyValueId) {
        this.propertyValueId = propertyValueId;
    }
}
