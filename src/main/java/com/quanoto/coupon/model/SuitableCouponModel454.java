package com.quanoto.coupon.model;

import java.io.Serializable;
import java.util.List;

/**
 * One group of coupons usable on an order (normal, free shipping, free tax), in the 4.5.4 coupon
 * layer: the group's type, its name and its coupons.
 */
public class SuitableCouponModel454 implements Serializable {
    public static final int COUPON_TYPE_NORMAL = 0;//普通类型
    public static final int COUPON_TYPE_FREE_SHIPPING = 1;//免邮券
    public static final int COUPON_TYPE_FREE_TAX = 2;//免税券
    private static final long serialVersionUID = 7329030049077631076L;
    public int couponType;
    public String couponTypeName;
    public List<CouponModel454> couponViewList;
}
