/*
 * Holds coupons split into usable and unusable lists, three text fields and a public list of
 * SuitableCouponModel groups. The private fields use plain getters and setters, while the grouped
 * list is read and written directly.
 */
package com.quanoto.modules.coupon.model;

import java.io.Serializable;
import java.util.List;

public class CouponModel implements Serializable {
    private static final long serialVersionUID = 3181576475881686443L;
    /**
     * Stays null until set; callers should expect null rather than an empty list.
     */
    private List<Coupon> couponList; // 可用优惠券列表
    private List<Coupon> unavailableCouponList; // 不可用优惠券列表
    private String couponDesc; // 优惠券描述
    private String couponTip; // 优惠券tip文案
    private String couponUseDesc; // 优惠券使用描述
    /**
     * A public field with no accessors, unlike the private lists; each entry groups coupons by its
     * own couponType.
     */
    public List<SuitableCouponModel> suitableCouponViewList;//能使用的优惠券的列表

    public void setUnavailableCouponList(List<Coupon> unavailableCouponList) {
        this.unavailableCouponList = unavailableCouponList;
    }

    public List<Coupon> getUnavailableCouponList() {
        return unavailableCouponList;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponTip() {
        return couponTip;
    }

    public void setCouponTip(String couponTip) {
        this.couponTip = couponTip;
    }

    public String getCouponUseDesc() {
        return couponUseDesc;
    }

    public void setCouponUseDesc(String couponUseDesc) {
        this.couponUseDesc = couponUseDesc;
    }
}
