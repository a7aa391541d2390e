package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * One line of an order's tax breakdown: the item's name and its amount as shown.
 */
public class TaxDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String itemName;
    private String itemAmount;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(String itemAmount) {
        this.itemAmount = itemAmount;
    }
}
