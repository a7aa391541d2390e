/*
 * Holds the result of a coupon request: a single coupon, a selected coupon, a coupon list, a toast
 * message and an int dispatch error code. It is a serializable bean with plain getters and
 * setters.
 */
package com.quanoto.modules.coupon.model;

import java.io.Serializable;
import java.util.List;

public class CouponData implements Serializable {
    private static final long serialVersionUID = 7825571448896827184L;

    private Coupon coupon;
    /**
     * A reference separate from coupon; nothing here keeps it in step with coupon or requires it
     * to be in couponList.
     */
    private Coupon selectCoupon;
    private List<Coupon> couponList;
    private String toast;
    /**
     * Stays 0 until set; the class gives no meaning to any code.
     */
    private int couponDispatchErrorCode;

    public Coupon getCoupon() {
        return coupon;
    }

    public Coupon getSelectCoupon() {
        return selectCoupon;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public String getToast() {
        return toast;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setSelectCoupon(Coupon selectCoupon) {
        this.selectCoupon = selectCoupon;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public int getCouponDispatchErrorCode() {
        return couponDispatchErrorCode;
    }

    public void setCouponDispatchErrorCode(int couponDispatchErrorCode) {
        this.couponDispatchErrorCode = couponDispatchErrorCode;
    }
}
