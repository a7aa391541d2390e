/*
 * Serializable ListItem that holds the title text for a cart coupon section.
 */
package com.quanoto.coupon.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class CartCouponTitleModel implements ListItem, Serializable {

    private static final long serialVersionUID = -8627791606278693192L;

    private String title;

    /**
     * Never returns null; a null title comes back as "".
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
