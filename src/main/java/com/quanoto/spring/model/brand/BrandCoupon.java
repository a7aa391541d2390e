/*
 * Carries the display strings for one brand coupon: the amount, a hint about the amount, a redeem
 * code and a message about its time. All four are plain Strings with matching getters and setters.
 */
package com.quanoto.spring.model.brand;

import java.io.Serializable;

public class BrandCoupon implements Serializable {
    private static final long serialVersionUID = -2057689956309710273L;
    /**
     * The amount is a String, not a number, so any arithmetic must parse it first. A malformed
     * value only fails at that point.
     */
    private String couponAmount;
    private String couponAmountTips;
    private String couponRedeemCode;
    private String couponTimeMsg;
    public String getCouponAmount() {
        return couponAmount;
    }
    public String getCouponAmountTips() {
        return couponAmountTips;
    }
    public String getCouponRedeemCode() {
        return couponRedeemCode;
    }
    public String getCouponTimeMsg() {
        return couponTimeMsg;
    }
    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }
    public void setCouponAmountTips(String couponAmountTips) {
        this.couponAmountTips = couponAmountTips;
    }
    public void setCouponRedeemCode(String couponRedeemCode) {
        this.couponRedeemCode = couponRedeemCode;
    }
    public void setCouponTimeMsg(String couponTimeMsg) {
        this.couponTimeMsg = couponTimeMsg;
    }
    
    
}
