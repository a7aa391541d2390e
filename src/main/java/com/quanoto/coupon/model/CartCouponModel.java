/*
 * Holds the data for one coupon row in the cart coupon list, as a serializable ListItem. Most
 * fields are private and reached through plain getters and setters that store and return values
 * unchanged, with no null replacement. A group of public fields that covers credits, take state,
 * the countdown window, button text, cap tips, style and tracking ids has no accessors and is read
 * and written directly. Some fields start with non-zero defaults: showLocation 1,
 * countDownBeginTime -1 and active true.
 */
package com.quanoto.coupon.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;
import com.quanoto.modules.coupon.model.CouponGoodsModel;

public class CartCouponModel implements ListItem, Serializable {

    /**
     * Changing this id makes instances serialized under the old id fail to deserialize.
     */
    private static final long serialVersionUID = -4693203730709663924L;
    private String couponId;
    private long ruleId;
    private String couponTypeDesc;
    private String schemeName;
    private String effectiveTimeDesc;

    private String bottomDesc;
    private float couponAmount;
    private String couponActiveTime;
    private String couponExpireTime;
    private int couponType;

    private String thresholdDesc;
    private long schemeId;
    /**
     * This list holds CouponGoodsModel from the modules package imported above, not the class with
     * the same name in this package.
     */
    private List<CouponGoodsModel> goodsList;

    /**
     * Starts at 1, so a model that never has setShowLocation called reports location 1.
     */
    private int showLocation = 1;
    private int expandStatus;

    private int couponFetchStatus;

    /**
     * The explicit 0 matches the int default; the load status starts at 0 either way.
     */
    private int couponLoadStatus = 0;

    //链接跳转类型
    private int linkType;
    private boolean showDetailedTime;
    private String linkValue;

    private String redeemCode;

    private boolean blackCardCoupon;

    private int type;

    /**
     * The fields from here down are public and have no getters or setters, so callers read and
     * write them directly.
     */
    public boolean needCredits;
    public boolean canTake;
    public boolean hasTaken;
    public long countDownEndTime;
    /**
     * The -1 default means no countdown start is set until a value is assigned.
     */
    public long countDownBeginTime = -1;
    public int creditsAmount;
    /**
     * Starts as true, so a new model counts as active unless it is cleared.
     */
    public boolean active = true;
    public String buttonTitle;
    public String maxReduceTips;

    /**
     * Plain int with no accessors and a default of 0.
     */
    public int styleType;

    /**
     * 商业化唯一id
     */
    public String scmInfo;

    /**
     * 用于埋点
     */
    public String utScm;

    /**
     * 优惠券大图标
     */
    public String tagUrl;

    /**
     * 优惠券vip标签
     */
    @Deprecated
    public String vipTagUrl;

    /**
     * The boolean getter uses the is prefix, while the setter is setBlackCardCoupon.
     */
    public boolean isBlackCardCoupon() {
        return blackCardCoupon;
    }


    public String getBottomDesc() {
        return bottomDesc;
    }

    public String getCouponActiveTime() {
        return couponActiveTime;
    }

    public float getCouponAmount() {
        return couponAmount;
    }

    public String getCouponExpireTime() {
        return couponExpireTime;
    }

    public int getCouponFetchStatus() {
        return couponFetchStatus;
    }

    public String getCouponId() {
        return couponId;
    }

    public int getCouponLoadStatus() {
        return couponLoadStatus;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getCouponTypeDesc() {
        return couponTypeDesc;
    }

    public String getEffectiveTimeDesc() {
        return effectiveTimeDesc;
    }

    public int getExpandStatus() {
        return expandStatus;
    }

    /**
     * Returns the stored list reference itself, so changes made by a caller are seen by this
     * model.
     */
    public List<CouponGoodsModel> getGoodsList() {
        return goodsList;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public long getRuleId() {
        return ruleId;
    }

    public long getSchemeId() {
        return schemeId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public int getShowLocation() {
        return showLocation;
    }

    public String getThresholdDesc() {
        return thresholdDesc;
    }

    public int getType() {
        return type;
    }

    public boolean isShowDetailedTime() {
        return showDetailedTime;
    }

    public void setBlackCardCoupon(boolean blackCardCoupon) {
        this.blackCardCoupon = blackCardCoupon;
    }

    public void setBottomDesc(String bottomDesc) {
        this.bottomDesc = bottomDesc;
    }

    public void setCouponActiveTime(String couponActiveTime) {
        this.couponActiveTime = couponActiveTime;
    }

    public void setCouponAmount(float couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponExpireTime(String couponExpireTime) {
        this.couponExpireTime = couponExpireTime;
    }

    public void setCouponFetchStatus(int couponFetchStatus) {
        this.couponFetchStatus = couponFetchStatus;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponLoadStatus(int couponLoadStatus) {
        this.couponLoadStatus = couponLoadStatus;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setCouponTypeDesc(String couponTypeDesc) {
        this.couponTypeDesc = couponTypeDesc;
    }

    public void setEffectiveTimeDesc(String effectiveTimeDesc) {
        this.effectiveTimeDesc = effectiveTimeDesc;
    }

    public void setExpandStatus(int expandStatus) {
        this.expandStatus = expandStatus;
    }

    public void setGoodsList(List<CouponGoodsModel> goodsList) {
        this.goodsList = goodsList;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public void setSchemeId(long schemeId) {
        this.schemeId = schemeId;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setShowDetailedTime(boolean showDetailedTime) {
        this.showDetailedTime = showDetailedTime;
    }

    public void setShowLocation(int showLocation) {
        this.showLocation = showLocation;
    }

    public void setThresholdDesc(String thresholdDesc) {
        this.thresholdDesc = thresholdDesc;
    }

    public void setType(int type) {
        this.type = type;
    }

}
