/*
 * Serializable holder for a coupon dispatch response: an error code, a toast message, a single
 * coupon, the selected coupon and a list of coupons. Its accessors store and return values
 * unchanged, with no defaults and no null handling.
 */
package com.quanoto.coupon.model;

import java.io.Serializable;
import java.util.List;

public class CouponData implements Serializable{

    /**
     * Changing this id makes instances serialized under the old id fail to deserialize.
     */
    private static final long serialVersionUID = 7825571448896827184L;

    private int couponDispatchErrorCode;
    private String toast;
    private Coupon coupon;
    private Coupon selectCoupon;
    private List<Coupon> couponList;

    public Coupon getCoupon() {
        return coupon;
    }

    public int getCouponDispatchErrorCode() {
        return couponDispatchErrorCode;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public Coupon getSelectCoupon() {
        return selectCoupon;
    }

    public String getToast() {
        return toast;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setCouponDispatchErrorCode(int couponDispatchErrorCode) {
        this.couponDispatchErrorCode = couponDispatchErrorCode;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public void setSelectCoupon(Coupon selectCoupon) {
        this.selectCoupon = selectCoupon;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

}
