package com.quanoto.modules.netlive.event;

/**
 * A coupon row of the live room asks for its coupon: logged in or not, the coupon's code, how
 * (1 take, 2 share, 3 by a code typed in) and the coupon's place in its row.
 */
public interface OnCouponGetListener {
    void onCouponClick(boolean loginStatus, String redeemCode, int btnType, int couponPosition);
}
