/*
 * Holds preformatted totals text for an order: a description, the order price and a reference
 * price, each with its own prefix string shown before it. All values are Strings, so any number
 * formatting happens before they are set.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppColumnTotals implements Serializable {
    private String desc;
    private String orderPrice;
    private String orderPricePrefix;
    /**
     * The reference price and its prefix are independent of orderPrice. Nothing here compares them
     * or derives one from the other.
     */
    private String orderReferPrice;
    private String orderReferPricePrefix;

    public String getDesc() {
        return desc;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderPricePrefix() {
        return orderPricePrefix;
    }

    public String getOrderReferPrice() {
        return orderReferPrice;
    }

    public String getOrderReferPricePrefix() {
        return orderReferPricePrefix;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderPricePrefix(String orderPricePrefix) {
        this.orderPricePrefix = orderPricePrefix;
    }

    public void setOrderReferPrice(String orderReferPrice) {
        this.orderReferPrice = orderReferPrice;
    }

    public void setOrderReferPricePrefix(String orderReferPricePrefix) {
        this.orderReferPricePrefix = orderReferPricePrefix;
    }
}
