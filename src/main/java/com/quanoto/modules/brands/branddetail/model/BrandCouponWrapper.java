/*
 * Wraps a list of coupons as a single ListItem, so a whole coupon list can sit as one entry in an
 * item list; the list reference is stored as given, not copied.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class BrandCouponWrapper implements ListItem, Serializable {

    private static final long serialVersionUID = 6539261034937577876L;

    public BrandCouponWrapper(List<BrandCoupon> couponList) {
        this.couponList = couponList;
    }

    private List<BrandCoupon> couponList;

    public List<BrandCoupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<BrandCoupon> couponList) {
        this.couponList = couponList;
    }
}
