package com.quanoto.modules.sku.model;

import java.io.Serializable;

/**
 * A measurement of a property value (shown in the size chart).
 */
public class SubSkuPropertyValue implements Serializable {
    private static final long serialVersionUID = 1L;
    public String subPropertyName;
    public String subPropertyValue;

    public String getSubPropertyName() {
        return subPropertyName;
    }

    public String getSubPropertyValue() {
        return subPropertyValue;
    }
}
