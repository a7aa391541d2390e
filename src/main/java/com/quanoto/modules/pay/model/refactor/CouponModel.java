/*
 * Serializable holder of coupon data: lists of usable and unusable coupons, plus three text fields
 * for the description, a tip and usage notes, each behind a plain getter and setter.
 */
package com.quanoto.modules.pay.model.refactor;

import com.quanoto.coupon.model.Coupon;

import java.io.Serializable;
import java.util.List;

public class CouponModel implements Serializable {

    private static final long serialVersionUID = 3181576475881686443L;

    private String couponDesc;
    /**
     * Both lists start null, and their getters return the stored list, not a copy, so a caller
     * that edits a returned list changes this model.
     */
    private List<Coupon> couponList;
    private String couponTip;
    private String couponUseDesc;
    /**
     * Kept apart from couponList, so the two groups of coupons are always read and set separately.
     */
    private List<Coupon> unavailableCouponList;

    public String getCouponDesc() {
        return couponDesc;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public String getCouponTip() {
        return couponTip;
    }

    public String getCouponUseDesc() {
        return couponUseDesc;
    }

    public List<Coupon> getUnavailableCouponList() {
        return unavailableCouponList;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public void setCouponTip(String couponTip) {
        this.couponTip = couponTip;
    }

    public void setCouponUseDesc(String couponUseDesc) {
        this.couponUseDesc = couponUseDesc;
    }

    public void setUnavailableCouponList(List<Coupon> unavailableCouponList) {
        this.unavailableCouponList = unavailableCouponList;
    }
}
