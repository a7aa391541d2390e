/*
 * Supplies the settings for a coupon's applicable-goods list through CouponSortProvider. The
 * title, request path and statistics label are fixed. The top tip and statistics map are built
 * from the coupon given to setDate, and the sort filter is parsed from that coupon's
 * couponSearchTypeList. setDate must run before bulidSortFilter or getDotMap can return coupon
 * data; only getTopTip copes with no coupon. The view flags default to showing both the sort bar
 * and the top title.
 */
package com.quanoto.modules.coupon.model;

import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.coupon.CouponSortProvider;
import com.quanoto.modules.coupon.arch.Coupon;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CouponSortBulider implements CouponSortProvider<Coupon>, Serializable {
    public static final String KEY_COUPON = "优惠券";
    private static final long serialVersionUID = -7356389753924894833L;
    private Coupon coupon = null;
    private String dotLabel = "优惠券商品列表页";
    private String sortType = "couponSearchTypeList";
    private Map<String, Boolean> viewMap = new HashMap();

    public CouponSortBulider() {
        this.viewMap.put("is_sort_bar_show", Boolean.valueOf(true));
        this.viewMap.put("is_top_title_show", Boolean.valueOf(true));
    }

    @Override
    public Object bulidSortFilter() {
        // Any failure while parsing is caught and printed, including an unset coupon or a value
        // that is not a JSON array, so callers get null rather than an exception.
        org.json.JSONArray cssj = null;
        try {
            cssj = new org.json.JSONArray(this.coupon.getCouponSearchTypeList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cssj;
    }

    @Override
    public String getDotLable() {
        return this.dotLabel;
    }

    @Override
    public Map<String, String> getDotMap() {
        Map<String, String> map = new HashMap();
        // Reads the coupon without a null check, so setDate must have been called first.
        map.put(KEY_COUPON, this.coupon.getCouponId());
        return map;
    }

    @Override
    public String getSortType() {
        return this.sortType;
    }

    @Override
    public String getTitle() {
        return "适用商品";
    }

    @Override
    public String[] getTopTip() {
        // Element 1 stays empty when no coupon is set; otherwise it becomes the coupon's amount
        // tips, giving {"以下商品可使用", tips, "优惠券"}.
        String[] topTip = new String[]{"以下商品可使用", "", KEY_COUPON};
        if (!ObjectUtils.isNull(this.coupon)) {
            topTip[1] = this.coupon.getCouponAmountTips();
        }
        return topTip;
    }

    @Override
    public String getUrl() {
        return "/api/coupon/goods";
    }

    @Override
    public Map<String, Boolean> getView() {
        return this.viewMap;
    }

    public void setDate(Coupon date) {
        this.coupon = date;
    }

    /**
     * The cast selects the Coupon overload, so this forwards the call rather than calling itself.
     * A non-Coupon argument throws ClassCastException.
     */
    public void setDate(Object objectDate) {
        setDate((Coupon) objectDate);
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * Replaces the whole map rather than merging into it, so the two default flags are lost unless
     * the new map contains them.
     */
    public void setView(Map<String, Boolean> view) {
        this.viewMap = view;
    }
}
