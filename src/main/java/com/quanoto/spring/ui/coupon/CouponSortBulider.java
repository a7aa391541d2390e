/*
 * Supplies a coupon's applicable-goods list screen with its settings: the request path, title,
 * tracking label and map, the visibility flags for the filter bar and top note, the three pieces
 * of the top note, and a filter array parsed from the coupon's search type list. A coupon must be
 * set through setDate before bulidSortFilter or getDotMap give a useful result. Instances are
 * serializable, so the coupon and view map travel with them.
 */
package com.quanoto.spring.ui.coupon;

import com.quanoto.base.util.ObjectUtils;
import com.quanoto.meta.coupon.Coupon;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CouponSortBulider implements SortParams<Coupon>, Serializable {

    public final static String KEY_COUPON = "优惠券";

    private static final long serialVersionUID = -7356389753924894833L;
    private Coupon coupon = null;
    private String sortType = "couponSearchTypeList";
    private String dotLable = "优惠券商品列表页";
    /**
     * Both flags start true; setView replaces the whole map instead of merging into it.
     */
    private Map<String, Boolean> view = new HashMap<String, Boolean>();// 视图控制

    public CouponSortBulider() {
        view.put("is_sort_bar_show", true); //设置筛选栏是否显示
        view.put("is_top_title_show", true); //设置顶部说明是否显示
    }

    /**
     * Casts its argument, so anything other than a Coupon throws ClassCastException; null passes
     * through and clears the coupon.
     */
    public void setDate(Object date) {
        setDate((Coupon) date);
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setDate(Coupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public Object bulidSortFilter() {
        // Any failure, including having no coupon set, is caught and printed, and the method then
        // returns null.
        org.json.JSONArray jsonArray = null;
        try {
            jsonArray = new org.json.JSONArray(coupon.getCouponSearchTypeList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public Map<String, Boolean> getView() {
        return view;
    }

    public void setView(Map<String, Boolean> view) {
        this.view = view;
    }

    @Override
    public String getTitle() {
        return "适用商品";
    }

    @Override
    public String getSortType() {
        return sortType;
    }

    @Override
    public String getDotLable() {
        return dotLable;
    }

    @Override
    public Map<String, String> getDotMap() {
        Map<String, String> dotMap = new HashMap<String, String>();
        // Not guarded: with no coupon set this throws NullPointerException.
        dotMap.put(KEY_COUPON, coupon.getCouponId());
        return dotMap;
    }

    @Override
    public String getUrl() {
        return "/api/coupon/goods";
    }

    @Override
    public String[] getTopTip() {
        // The top note has three parts, a prefix, the coupon's amount text and a suffix; the
        // middle part stays empty when no coupon is set.
        String[] args = new String[3];
        args[0] = "以下商品可使用";
        args[1] = "";
        args[2] = "优惠券";
        if (!ObjectUtils.isEmpty(coupon)) {
            args[1] = coupon.getCouponAmountTips();
        }
        return args;
    }
}
