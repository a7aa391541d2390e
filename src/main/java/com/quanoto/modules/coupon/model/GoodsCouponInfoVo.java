/*
 * Holds the coupons for a goods item in two lists, those still available to take and those already
 * taken, as a serializable bean with plain accessors.
 */
package com.quanoto.modules.coupon.model;

import java.io.Serializable;
import java.util.List;

public class GoodsCouponInfoVo implements Serializable {
    private static final long serialVersionUID = 3426227990481073765L;
    // 可领取的优惠券列表
    private List<CartCouponModel> canGetCouponVOList;
    // 已领取的优惠券列表
    private List<CartCouponModel> alreadyGetCouponVOList;

    public List<CartCouponModel> getCanGetCouponVOList() {
        return canGetCouponVOList;
    }

    public List<CartCouponModel> getAlreadyGetCouponVOList() {
        return alreadyGetCouponVOList;
    }

    public void setCanGetCouponVOList(List<CartCouponModel> canGetCouponVOList) {
        this.canGetCouponVOList = canGetCouponVOList;
    }

    public void setAlreadyGetCouponVOList(List<CartCouponModel> alreadyGetCouponVOList) {
        this.alreadyGetCouponVOList = alreadyGetCouponVOList;
    }
}
