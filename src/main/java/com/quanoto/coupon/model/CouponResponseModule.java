package com.quanoto.coupon.model;

import java.io.Serializable;
import java.util.List;

import com.quanoto.modules.coupon.model.NoCouponTips;

/**
 * One page of the user's coupons, with the exchange entry, the empty-list texts and the member
 * entry. pageNo is the page this reply holds, totalPage the number of pages.
 */
public class CouponResponseModule implements Serializable {
    private static final long serialVersionUID = -976588345907942583L;
    public CouponVipInfo couponVipInfo;
    private List<Coupon> couponList;
    private CouponTips couponTips;
    private int pageNo;
    private int totalPage;
    private NoCouponTips noCouponTips;

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public CouponTips getCouponTips() {
        return couponTips;
    }

    public void setCouponTips(CouponTips couponTips) {
        this.couponTips = couponTips;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public NoCouponTips getNoCouponTips() {
        return noCouponTips;
    }

    public void setNoCouponTips(NoCouponTips noCouponTips) {
        this.noCouponTips = noCouponTips;
    }
}
