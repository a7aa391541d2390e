/*
 * Holds one coupon's data as a serializable bean: its amounts, time strings, description, type, id
 * and scheme name, an overdue tag, the remaining days and a selection flag. Every getter and
 * setter reads or writes a single field, with no checks or conversion.
 */
package com.quanoto.meta.coupon;

import java.io.Serializable;

public class Coupon implements Serializable {

    /**
     * Public string keys declared alongside the coupon type; the class itself only declares them
     * and never reads them.
     */
    public static final String COUPON_TOKEN = "coupon_token";
    public static final String UNREAD_COUPONS = "exist_unread_coupon";

    /**
     * The amount fields are boxed Double, so each stays null until set, and unboxing a null one
     * into a double throws NullPointerException.
     */
    private Double orderUsableAmount;
    /**
     * Times are kept as the strings that were set; nothing here parses them or checks their
     * format.
     */
    private String updateTime;
    private Double thresHold;
    private Double lockAmount;
    private String expireTime;
    private Double couponAmount;
    private String activeTime;
    /**
     * showOverdueTag, couponType and remainDays are primitive int, so a value that was never set
     * reads as 0 rather than null.
     */
    private int showOverdueTag;
    private String couponDesc;
    private int couponType;
    private String couponId;
    private String schemeName;
    private Double usedAmount;
    /**
     * Starts as false, but because the type is Boolean, setIsSelected can still store null here.
     */
    private Boolean isSelected = false;

    private int remainDays;
    /**
     * Accessor names carry an "m" that the fields lack, so getmRemainDays reads remainDays; search
     * by the accessor name when tracing usages.
     */
    public int getmRemainDays() {
        return remainDays;
    }
    public void setmRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public void setIsSelected(Boolean isSelected){
        this.isSelected = isSelected;
    }

    public Boolean getIsSelected(){
        return this.isSelected;
    }

    public String getmActiveTime() {
        return activeTime;
    }

    public Double getmCouponAmount() {
        return couponAmount;
    }

    public String getmCouponDesc() {
        return couponDesc;
    }

    public String getmCouponId() {
        return couponId;
    }

    public int getmCouponType() {
        return couponType;
    }

    public String getmExpireTime() {
        return expireTime;
    }

    public Double getmLockAmount() {
        return lockAmount;
    }

    public Double getmOrderUsableAmount() {
        return orderUsableAmount;
    }

    public String getmSchemeName() {
        return schemeName;
    }

    public int getmShowOverdueTag() {
        return showOverdueTag;
    }

    public Double getmThresHold() {
        return thresHold;
    }

    public String getmUpdateTime() {
        return updateTime;
    }

    public Double getmUsedAmount() {
        return usedAmount;
    }


    public void setmActiveTime(String mActiveTime) {
        this.activeTime = mActiveTime;
    }

    public void setmCouponAmount(Double mCouponAmount) {
        this.couponAmount = mCouponAmount;
    }

    public void setmCouponDesc(String mCouponDesc) {
        this.couponDesc = mCouponDesc;
    }

    public void setmCouponId(String mCouponId) {
        this.couponId = mCouponId;
    }

    public void setmCouponType(int mCouponType) {
        this.couponType = mCouponType;
    }

    public void setmExpireTime(String mExpireTime) {
        this.expireTime = mExpireTime;
    }

    public void setmLockAmount(Double mLockAmount) {
        this.lockAmount = mLockAmount;
    }

    public void setmOrderUsableAmount(Double mOrderUsableAmount) {
        this.orderUsableAmount = mOrderUsableAmount;
    }

    public void setmSchemeName(String mSchemeName) {
        this.schemeName = mSchemeName;
    }

    public void setmShowOverdueTag(int mShowOverdueTag) {
        this.showOverdueTag = mShowOverdueTag;
    }

    public void setmThresHold(Double mThresHold) {
        this.thresHold = mThresHold;
    }

    public void setmUpdateTime(String mUpdateTime) {
        this.updateTime = mUpdateTime;
    }

    public void setmUsedAmount(Double mUsedAmount) {
        this.usedAmount = mUsedAmount;
    }

}
