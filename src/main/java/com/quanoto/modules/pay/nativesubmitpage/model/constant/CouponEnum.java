/*
 * Coupon categories (goods, shipping and tax), each with its own numeric type and the group of
 * coupon type numbers it covers. For example, SHIPPING covers type 5 and GOODS covers types 1 to
 * 4.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.constant;

/**
 * 优惠券类型枚举
 */
public enum CouponEnum {

    GOODS(0, new int[]{1, 2, 3, 4}, "商品券"),
    SHIPPING(1, new int[]{5}, "运费券"),
    TAX(2, new int[]{6}, "税费券");

    private final Integer type;
    private final int[] couponTypeList;
    private final String name;

    private CouponEnum(Integer type, int[] couponTypeList, String name) {
        this.type = type;
        this.couponTypeList = couponTypeList;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }
}
