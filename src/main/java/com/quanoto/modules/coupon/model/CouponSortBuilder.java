/*
 * Supplies the sort and filter setup for a list of goods that a coupon applies to. setDate stores
 * the coupon, and the other methods read it to build the JSON filter array, the tracking map and
 * the top tip parts. The endpoint path, sort key, titles and view flags are fixed values or
 * defaults, and the flags start as two true entries that setView can replace entirely. setDate
 * should be called first, since only getTopTip copes with a missing coupon.
 */
package com.quanoto.modules.coupon.model;

import com.quanoto.base.util.ObjectUtils;
import com.quanoto.coupon.model.Coupon;
import com.quanoto.modules.coupon.SortFilterBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CouponSortBuilder implements SortFilterBuilder<Coupon>, Serializable {
    private static final long serialVersionUID = -7356389753924894833L;
    public static final String KEY_COUPON = "优惠券";
    private Coupon mCoupon = null;
    /**
     * The default sort key matches the coupon's filter field name; setSortType can overwrite it.
     */
    private String mSortKey = "couponSearchTypeList";
    private String mDotaLable = "优惠券商品列表页";
    private Map<String, Boolean> mViewMap = new HashMap<>();

    /**
     * Seeds both view flags as true; setView later replaces this map as a whole rather than
     * merging into it.
     */
    public CouponSortBuilder() {
        mViewMap.put("is_sort_bar_show", true);
        mViewMap.put("is_top_title_show", true);
    }

    /**
     * Parses the coupon's couponSearchTypeList string as a JSON array. Any exception, such as no
     * coupon set or text that is not a JSON array, is printed and null is returned, so callers
     * must handle null.
     */
    @Override
    public Object bulidSortFilter() {
        JSONArray array = null;
        try {
            final String couponSearchTypeList = mCoupon.couponSearchTypeList;
            array = new JSONArray(couponSearchTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public void setDate(Coupon t) {
        mCoupon = t;
    }

    /**
     * Returns the live map, so changes made by the caller affect this builder.
     */
    public Map<String, Boolean> getView() {
        return mViewMap;
    }

    @Override
    public void setView(Map<String, Boolean> map) {
        mViewMap = map;
    }

    /**
     * Returns a fixed path no matter which coupon is set.
     */
    @Override
    public String getUrl() {
        return "/api/coupon/goodsV380";
    }

    @Override
    public String getSortType() {
        return mSortKey;
    }

    @Override
    public void setSortType(String key) {
        mSortKey = key;
    }

    public String getDotLable() {
        return mDotaLable;
    }

    /**
     * Builds a new one-entry map on each call, keyed by KEY_COUPON; it dereferences mCoupon
     * without a check, so setDate with a non-null coupon must come first.
     */
    public Map<String, String> getDotMap() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_COUPON, mCoupon.couponId);
        return map;
    }

    public Coupon getmCoupon() {
        return mCoupon;
    }

    /**
     * Returns three parts, a prefix, the coupon's amount tips and a suffix. Without a coupon the
     * middle part is an empty string; with a coupon it is couponAmountTips, which may be null.
     */
    @Override
    public String[] getTopTip() {
        String[] tipStrings = new String[3];
        tipStrings[0] = "以下商品可使用";
        tipStrings[1] = "";
        tipStrings[2] = "优惠券";
        // 优惠券对象可能为空
        if (!ObjectUtils.isNull(mCoupon)) {
            tipStrings[1] = mCoupon.couponAmountTips;
        }
        return tipStrings;
    }

    public String getTitle() {
        return "适用商品";
    }
}
