package com.quanoto.modules.main.model.popwindow;

import java.io.Serializable;

/**
 * A pushed coupon pop-up (native type 3): the coupon's amount, title and name, its validity text
 * and a button to the coupons.
 */
public class PushCouponPopWindow extends PushPopWindow implements Serializable {

    private static final long serialVersionUID = 6820377218153612843L;

    private String couponAmount;
    private String couponTitle;
    private String couponName;

    public PushCouponPopWindow() {
        nativeType = PUSH_TYPE_COUPON;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }
}
