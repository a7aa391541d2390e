/*
 * Holds the coupon list and paging numbers for the current tab. loadFromJson parses one reply
 * page, appends its coupons to the list it already holds, and records pageNo and totalPage, so
 * callers wanting a fresh list must empty it first. Adapters share the same list object, so later
 * pages reach them in place.
 */
package com.quanoto.ui.coupon;

import com.quanoto.meta.coupon.Coupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CouponListData {
	
	private List<Coupon> coupons;
	private int pageNo;
	private int totalPage;
	/**
	 * Returns null on null input or when couponList is missing, and loadFromJson then sets coupons
	 * to null. If any element fails to parse, the whole list, earlier pages included, becomes
	 * null.
	 */
	private List<Coupon> parseCouponList(org.json.JSONObject jsonObject) {
        List<Coupon> list = null;
        if (jsonObject != null) {
            // The list is created only once, and each later page is appended to it: 10 rows plus a
            // page of 10 gives 20.
            if (coupons == null) {
                coupons = new ArrayList<Coupon>();
            }
            try {
				org.json.JSONArray couponArray = jsonObject
						.optJSONArray("couponList");
				if (couponArray == null){
                    return list;
				}
                for (int i = 0; i < couponArray.length(); i++) {
                    org.json.JSONObject couponJson = couponArray.getJSONObject(i);
                    coupons.add(parseCoupon(couponJson));
                }
            } catch (Exception e) {
                e.printStackTrace();
                coupons = null;
            }
            list = coupons;
        }
        return list;
    }
	public List<Coupon> getCoupons() {
		return coupons;
	}

	public void setPageNo(int page) {
		this.pageNo = page;
	}
	
	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}
	
	public void loadFromJson(org.json.JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setCoupons(parseCouponList(jsonObject));
				// optInt gives 0 when a key is missing, so a reply without totalPage stops further
				// paging.
				setPageNo(jsonObject.optInt("pageNo"));
				setTotalPage(jsonObject.optInt("totalPage"));
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
	public int getPageNo() {
		return pageNo;
	}
	
	/**
	 * Required fields use get methods, and a missing one throws. The throw is caught, so the
	 * coupon comes back with only the fields set before it. Optional amounts default to 0.0 and
	 * optional strings to empty.
	 */
	public Coupon parseCoupon(org.json.JSONObject jsonObject) {
		Coupon coupon =new Coupon();
        try {
            coupon.setmCouponId(jsonObject.getString("couponId"));
            coupon.setmCouponType(jsonObject.getInt("couponType"));
            coupon.setmCouponAmount(jsonObject.getDouble("couponAmount"));
            coupon.setmLockAmount(jsonObject.optDouble("lockAmount", 0.0));
            coupon.setmUsedAmount(jsonObject.optDouble("usedAmount", 0.0));
            coupon.setmOrderUsableAmount(jsonObject.optDouble("orderUsableAmount", 0.0));
            coupon.setmSchemeName(jsonObject.optString("schemeName"));
            coupon.setmCouponDesc(jsonObject.optString("couponDesc"));
            coupon.setmActiveTime(jsonObject.optString("activeTime"));
            coupon.setmExpireTime(jsonObject.optString("expireTime"));
            coupon.setmUpdateTime(jsonObject.optString("updateTime"));
            coupon.setmShowOverdueTag(jsonObject.getInt("showOverdueTag"));
            coupon.setmRemainDays(jsonObject.getInt("remainDays"));
            coupon.setmThresHold(jsonObject.getDouble("threshold"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
		return coupon;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
}
