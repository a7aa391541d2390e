/*
 * Extends MessageExtraDataBase with one int total coupon amount, stored exactly as given, with no
 * unit or range check.
 */
package com.quanoto.spring.model.message.extra;

/**
 * 扩展字段对象
 */
public class CouponMessageExtraData extends MessageExtraDataBase {
    private int couponAmountTotal;

    public int getCouponAmountTotal() {
        return couponAmountTotal;
    }
    public void setCouponAmountTotal(int couponAmountTotal) {
        this.couponAmountTotal = couponAmountTotal;
    }
}
