package com.quanoto.modules.netlive.event;

import com.quanoto.modules.event.BaseEvent;

/** The intro page's prize link asks the goods page to show its coupon of this type. */
public class CouponEvent extends BaseEvent {
    private static final long serialVersionUID = 1L;

    private int couponType;

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }
}
