package com.quanoto.order.model;

import java.io.Serializable;

/**
 * One sku property of an order item (a colour, a size); only its value is shown, joined with the
 * other values by spaces.
 */
public class SkuPropertyList implements Serializable {
    private static final long serialVersionUID = -4032817196283374219L;
    private String propertyValue;

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
