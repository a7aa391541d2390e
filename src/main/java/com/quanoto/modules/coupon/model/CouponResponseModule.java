/*
 * Holds one page of coupons with pageNo and totalPage, plus tip objects for when coupons exist and
 * when none do, and a public VIP info object. It is a serializable bean; the private fields use
 * plain accessors while couponVipInfo is read directly.
 */
package com.quanoto.modules.coupon.model;

import com.quanoto.coupon.model.Coupon;

import java.io.Serializable;
import java.util.List;

public class CouponResponseModule implements Serializable {
    private static final long serialVersionUID = -976588345907942583L;
    /**
     * Because of the explicit import, this list holds com.quanoto.coupon.model.Coupon, not the
     * Coupon class in this package; an explicit single-type import takes precedence over a
     * same-package class.
     */
    private List<Coupon> couponList;
    private CouponTips couponTips;
    private int pageNo;
    /**
     * totalPage is kept alongside pageNo; nothing here checks that pageNo stays within it.
     */
    private int totalPage;
    private NoCouponTips noCouponTips;
    /**
     * A public field with no getter or setter, and it stays null unless assigned directly.
     */
    public CouponVipInfo couponVipInfo;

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
