/*
 * Groups CouponView entries under one coupon type number and its display name; nothing keeps the
 * three fields consistent with each other.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class AppSuitableCouponView implements Serializable {
    private static final long    serialVersionUID = 1L;

    private Integer               couponType;

    private String                couponTypeName;

    /**
     * Stored and returned by reference with no copy, so changes made to the list obtained from the
     * getter show up in this object.
     */
    private List<CouponView> couponViewList;

    public Integer getCouponType() {
        return this.couponType;
    }

    public String getCouponTypeName() {
        return this.couponTypeName;
    }

    public List<CouponView> getCouponViewList() { return this.couponViewList; }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public void setCouponViewList(List<CouponView> couponViewList) { this.couponViewList = couponViewList; }
}
