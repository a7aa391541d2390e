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
	 * Appends parsed coupons to the existing list instead of replacing it; callers clear it before
	 * loading page 1. Null input returns null. If couponList is absent, null is returned, and
	 * loadFromJson stores it in place of the list.
	 */
	private List<Coupon> parseCouponList(org.json.b jsonObject) {
        List<Coupon> list = null;
        if (jsonObject != null) {
            if (coupons == null) {
                coupons = new ArrayList<Coupon>();
            }
            try {
				org.json.a_2 couponArray = jsonObject
						.o("couponList");
				if (couponArray == null){
                    return list;
				}
                for (int i = 0; i < couponArray.a(); i++) {
                    org.json.b couponJson = couponArray.b(i);
                    coupons.add(parseCoupon(couponJson));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parsing error discards the whole list, including pages loaded earlier.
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
	
	public void loadFromJson(org.json.b jsonObject) {
		if (jsonObject != null) {
			try {
				setCoupons(parseCouponList(jsonObject));
				// Page numbers are read only after the coupon list has been handled.
				setPageNo(jsonObject.n("pageNo"));
				setTotalPage(jsonObject.n("totalPage"));
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
	public int getPageNo() {
		return pageNo;
	}
	
	/**
	 * Fields are set in order. On a JSONException the remaining fields keep the Coupon defaults,
	 * and the partly filled coupon is still returned and added.
	 */
	public Coupon parseCoupon(org.json.b jsonObject) {
		Coupon coupon =new Coupon();
        try {
            coupon.setmCouponId(jsonObject.h("couponId"));
            coupon.setmCouponType(jsonObject.d("couponType"));
            coupon.setmCouponAmount(jsonObject.c("couponAmount"));
            coupon.setmLockAmount(jsonObject.a("lockAmount", 0.0));
            coupon.setmUsedAmount(jsonObject.a("usedAmount", 0.0));
            coupon.setmOrderUsableAmount(jsonObject.a("orderUsableAmount", 0.0));
            coupon.setmSchemeName(jsonObject.r("schemeName"));
            coupon.setmCouponDesc(jsonObject.r("couponDesc"));
            coupon.setmActiveTime(jsonObject.r("activeTime"));
            coupon.setmExpireTime(jsonObject.r("expireTime"));
            coupon.setmUpdateTime(jsonObject.r("updateTime"));
            coupon.setmShowOverdueTag(jsonObject.d("showOverdueTag"));
            coupon.setmRemainDays(jsonObject.d("remainDays"));
            coupon.setmThresHold(jsonObject.c("threshold"));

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
