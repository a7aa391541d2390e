/*
 * Serializable holder for the coupon lists of one screen: the available coupons, the unavailable
 * coupons and their description texts. The first five fields are private and use plain accessors
 * that return the stored lists themselves. Titles and the suitable coupon view list are public
 * fields with no accessors.
 */
package com.quanoto.coupon.model;

import com.quanoto.modules.coupon.model.SuitableCouponModel;

import java.io.Serializable;
import java.util.List;

public class CouponModel implements Serializable {

    private static final long serialVersionUID = 3181576475881686443L;

    private String couponDesc;

    private String couponTip;

    private String couponUseDesc;

    private List<Coupon> couponList;

    private List<Coupon> unavailableCouponList;

    /**
     * This list holds SuitableCouponModel from the modules package imported above.
     */
    public List<SuitableCouponModel> suitableCouponViewList;

    public String availableCouponTitle;

    public String unavailableCouponTitle;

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
