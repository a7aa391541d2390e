package com.quanoto.spring.ui.coupon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts an order's coupons in the order the coupon panel lists them: the usable ones (marked
 * "usable"), then the ones the order can't use. The usable coupon whose couponId is the chosen id
 * is the selected one; "NO_COUPON" or an id that matches none selects nothing.
 */
public class CouponClassifier {
    public List<JSONObject> coupons;
    private JSONObject selected;

    /** Null lists count as empty; a filter, when given, keeps only the coupons of that scheme type. */
    public void classify(JSONArray available, JSONArray unavailable, String couponId, String filter) {
        coupons = new ArrayList<>();
        selected = null;
        add(available, true, couponId, filter);
        add(unavailable, false, couponId, filter);
    }

    private void add(JSONArray list, boolean usable, String couponId, String filter) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject coupon = list.optJSONObject(i);
            if (coupon == null || (filter != null && !filter.equals(coupon.optString("schemeType")))) {
                continue;
            }
            try {
                coupon.put("usable", usable);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            if (usable && couponId != null && couponId.equals(coupon.optString("couponId"))) {
                selected = coupon;
            }
            coupons.add(coupon);
        }
    }

    public JSONObject getSelected() {
        return selected;
    }
}
