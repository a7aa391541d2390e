/*
 * A serializable value of one sku property whose fields are public and read directly.
 * getPropertyValue returns the field as stored, null included.
 */
package com.quanoto.modules.sku.model;

import java.io.Serializable;
import java.util.List;

/**
 * One value of a sku property (a colour, a size ...).
 */
public class PropertyValues implements Serializable {
    private static final long serialVersionUID = 1L;
    public String propertyNameId;
    public String propertyValueId;
    public String propertyValue;
    public String imageUrl;
    public String note;
    public List<SubSkuPropertyValue> subSkuPropertyValueList;

    public String getPropertyValue() {
        return propertyValue;
    }
}
