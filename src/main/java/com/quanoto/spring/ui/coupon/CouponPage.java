package com.quanoto.spring.ui.coupon;

import com.quanoto.meta.coupon.Coupon;
import com.quanoto.ui.coupon.CouponListData;

import org.json.JSONObject;

import java.util.List;

/**
 * The coupon list as loaded so far: its coupons and the last answer's page number and page count.
 */
class CouponPage {
    List<Coupon> coupons;
    int pageNo;
    int totalPage;

    /**
     * The answer's "couponList" read as coupons and added after those loaded before (the list's
     * reading of {@link CouponListData}); the whole list is returned.
     */
    List<Coupon> parseCoupons(JSONObject json) {
        CouponListData reader = new CouponListData();
        reader.setCoupons(coupons);
        reader.loadFromJson(json);
        return reader.getCoupons();
    }
}
