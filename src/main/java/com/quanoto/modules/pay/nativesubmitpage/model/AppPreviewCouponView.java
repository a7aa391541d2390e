/*
 * Carries the coupon section of the order preview: the descriptive texts and label, the id of the
 * chosen coupon, an int disabled flag, and three lists for unavailable coupons, coupons and
 * suitable coupons. The text fields and the lists are independent, so a caller must set each one.
 * None is derived from another, for example couponId from couponList. It has no behaviour beyond
 * storing and returning its values.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class AppPreviewCouponView implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * All texts are plain Strings that stay null until set; nothing fills in an empty default.
     */
    private String couponDesc;
    private String couponLabel;
    private String couponUseDesc;
    private String couponTips;
    /**
     * A String id, kept separately from the lists, so nothing checks that it matches an entry in
     * couponList.
     */
    private String couponId;
    private String couponDescExt;
    /**
     * A primitive int, so it reads 0 when never set and cannot be null.
     */
    private int disabled;
    /**
     * Each list is stored and returned by reference, and may be null, empty or shared with the
     * caller.
     */
    private List<CouponView> unavailableCouponList;
    private List<CouponView> couponList;
    /**
     * Uses AppSuitableCouponView elements, unlike the two CouponView lists above it.
     */
    private List<AppSuitableCouponView> suitableCouponViewList;

    /**
     * The getters here read the fields directly, without the this. prefix used elsewhere, which
     * does not change their behaviour.
     */
    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponDescExt() {
        return couponDescExt;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponLabel() {
        return couponLabel;
    }

    public List<CouponView> getCouponList() {
        return couponList;
    }

    public String getCouponTips() {
        return couponTips;
    }

    public String getCouponUseDesc() {
        return couponUseDesc;
    }

    public int getDisabled() {
        return disabled;
    }

    public List<AppSuitableCouponView> getSuitableCouponViewList() {
        return suitableCouponViewList;
    }

    public List<CouponView> getUnavailableCouponList() {
        return unavailableCouponList;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setCouponDescExt(String couponDescExt) {
        this.couponDescExt = couponDescExt;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponLabel(String couponLabel) {
        this.couponLabel = couponLabel;
    }

    public void setCouponList(List<CouponView> couponList) {
        this.couponList = couponList;
    }

    public void setCouponTips(String couponTips) {
        this.couponTips = couponTips;
    }

    public void setCouponUseDesc(String couponUseDesc) {
        this.couponUseDesc = couponUseDesc;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public void setSuitableCouponViewList(List<AppSuitableCouponView> suitableCouponViewList) {
        this.suitableCouponViewList = suitableCouponViewList;
    }

    public void setUnavailableCouponList(List<CouponView> unavailableCouponList) {
        this.unavailableCouponList = unavailableCouponList;
    }
}
