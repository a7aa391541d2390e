/*
 * Holds one brand coupon as a plain data record: amounts, status, validity times, redeem code,
 * display texts, a use link and two tracking strings. It does no computing of its own and
 * implements Serializable so whole coupons can be written and read back. Some fields are public
 * and read directly, others are private behind plain getters and setters, and useCouponUrl is both
 * public and wrapped by accessors.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

public class BrandCoupon implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes coupons serialized with the
     * current value fail to deserialize.
     */
    private static final long serialVersionUID = -2057689956309710273L;

    public String clickTips;

    /**
     * Declared as float, unlike the int couponAmount below, so a fractional discount is kept here
     * but could not be stored there.
     */
    public float couponDiscountAmount;

    public int couponStatus;

    public String couponStatusIcon;

    public int couponType;

    public String scmInfo;

    public String vipTagUrl;

    private long couponId;

    private String couponRedeemCode;

    private String couponTimeMsg;

    /**
     * 面额
     */
    private int couponAmount;

    /**
     * 优惠券生效时间
     */
    private String couponActiveTime;

    /**
     * 优惠券失效时间
     */
    private String couponExpireTime;

    private String couponAmountTips;

    /**
     * 优惠券详细时间显示
     */
    private boolean showDetailedTime;

    /**
     * 是否是黑卡券
     */
    private boolean isBlackCardCoupon;

    public String useCouponUrl;

    private String utSpm;

    private String utScm;

    /**
     * The coupon id is a long, so ids beyond the int range are kept intact; unset it reads as 0.
     */
    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public String getCouponRedeemCode() {
        return couponRedeemCode;
    }

    public void setCouponRedeemCode(String couponRedeemCode) {
        this.couponRedeemCode = couponRedeemCode;
    }

    public String getCouponTimeMsg() {
        return couponTimeMsg;
    }

    public void setCouponTimeMsg(String couponTimeMsg) {
        this.couponTimeMsg = couponTimeMsg;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponActiveTime() {
        return couponActiveTime;
    }

    public void setCouponActiveTime(String couponActiveTime) {
        this.couponActiveTime = couponActiveTime;
    }

    public String getCouponExpireTime() {
        return couponExpireTime;
    }

    public void setCouponExpireTime(String couponExpireTime) {
        this.couponExpireTime = couponExpireTime;
    }

    public String getCouponAmountTips() {
        return couponAmountTips;
    }

    public void setCouponAmountTips(String couponAmountTips) {
        this.couponAmountTips = couponAmountTips;
    }

    public boolean isShowDetailedTime() {
        return showDetailedTime;
    }

    public void setShowDetailedTime(boolean showDetailedTime) {
        this.showDetailedTime = showDetailedTime;
    }

    public boolean isBlackCardCoupon() {
        return isBlackCardCoupon;
    }

    /**
     * Writes the field isBlackCardCoupon, but under JavaBeans naming this setter and
     * isBlackCardCoupon() form a property called blackCardCoupon, so mapping by field and mapping
     * by accessor use different key names.
     */
    public void setBlackCardCoupon(boolean blackCardCoupon) {
        isBlackCardCoupon = blackCardCoupon;
    }

    public String getUseCouponUrl() {
        return useCouponUrl;
    }

    public void setUseCouponUrl(String useCouponUrl) {
        this.useCouponUrl = useCouponUrl;
    }

    public void setUtSpm(String utSpm) {
        this.utSpm = utSpm;
    }

    public String getUtSpm() {
        return utSpm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public String getUtScm() {
        return utScm;
    }
}
