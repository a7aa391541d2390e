package com.quanoto.coupon.model;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the coupon goods page ("couponGoodsPage", extra "sort_bulid") needs to list the goods a
 * coupon applies to: the coupon, the sort key and which bars the page shows.
 */
public class CouponSortBuilder implements Serializable {
    private static final long serialVersionUID = -7356389753924894833L;
    public static final String KEY_COUPON = "优惠券";
    private Coupon mCoupon = null;
    private String mSortKey = "couponSearchTypeList";
    private Map<String, Boolean> mViewMap = new HashMap<>();

    /**
     * Both view flags start as true. setView replaces the whole map.
     */
    public CouponSortBuilder() {
        mViewMap.put("is_sort_bar_show", true);
        mViewMap.put("is_top_title_show", true);
    }

    /**
     * The coupon's couponSearchTypeList as a JSON array, or null when no coupon is set or the text
     * is no JSON array.
     */
    public Object bulidSortFilter() {
        if (mCoupon == null || mCoupon.couponSearchTypeList == null) {
            return null;
        }
        try {
            return new JSONArray(mCoupon.couponSearchTypeList);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDate(Coupon coupon) {
        mCoupon = coupon;
    }

    public Coupon getmCoupon() {
        return mCoupon;
    }

    public Map<String, Boolean> getView() {
        return mViewMap;
    }

    public void setView(Map<String, Boolean> map) {
        mViewMap = map;
    }

    public String getSortType() {
        return mSortKey;
    }

    public void setSortType(String key) {
        mSortKey = key;
    }

    public Map<String, String> getDotMap() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_COUPON, mCoupon != null ? mCoupon.couponId : null);
        return map;
    }

    /**
     * Prefix, amount tip, suffix. The middle part stays "" when no coupon is set.
     */
    public String[] getTopTip() {
        String[] tipStrings = new String[3];
        tipStrings[0] = "以下商品可使用";
        tipStrings[1] = "";
        tipStrings[2] = "优惠券";
        if (mCoupon != null) {
            tipStrings[1] = mCoupon.couponAmountTips;
        }
        return tipStrings;
    }
}
