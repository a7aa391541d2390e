/*
 * Groups coupons under one category, such as normal, free-shipping or free-tax, with a display
 * name. It is a serializable holder with public fields and no accessors.
 */
package com.quanoto.modules.coupon.model;

import com.quanoto.coupon.model.Coupon;

import java.io.Serializable;
import java.util.List;

public class SuitableCouponModel implements Serializable{
    public static final int COUPON_TYPE_NORMAL = 0;//普通类型
    public static final int COUPON_TYPE_FREE_SHIPPING = 1;//免邮券
    public static final int COUPON_TYPE_FREE_TAX = 2;//免税券

    private static final long serialVersionUID = 7329030049077631075L;
    /**
     * Intended to hold one of the COUPON_TYPE constants, though it is a plain int and no value is
     * checked.
     */
    public int couponType;
    public String couponTypeName;
    /**
     * Because of the explicit import, the list holds com.quanoto.coupon.model.Coupon rather than
     * the Coupon in this package.
     */
    public List<Coupon> couponViewList;
}
