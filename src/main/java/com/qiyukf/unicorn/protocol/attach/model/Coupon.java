/*
 * Holds one coupon as a plain data object whose fields each carry an AttachTag key equal to the
 * field name: scheme id and name, type code and text, amount, active and expire time strings,
 * redeem code, rule and tip texts, a VIP tag URL and three flags. Each field has one getter and
 * one setter that read or assign it directly, with no checks or conversion.
 */
package com.qiyukf.unicorn.protocol.attach.model;

import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Coupon implements AttachObject {
    private static final long serialVersionUID = 3426227990481012345L;

    @AttachTag("schemeId")
    private int schemeId;

    @AttachTag("schemeName")
    private String schemeName;

    @AttachTag("couponTypeDesc")
    private String couponTypeDesc;

    /**
     * Integer type code kept beside the text in couponTypeDesc; the int is 0 when never set.
     */
    @AttachTag("couponType")
    private int couponType;

    /**
     * Flags default to false when never set, so a fresh coupon reads as not takeable and not
     * taken.
     */
    @AttachTag("canTake")
    private boolean canTake;

    @AttachTag("hasTaken")
    private boolean hasTaken;

    /**
     * The amount is a double, so values such as 0.1 are held in binary floating point and may not
     * be exact.
     */
    @AttachTag("couponAmount")
    private double couponAmount;

    /**
     * Active and expire times are kept as strings exactly as given; nothing here parses or
     * compares them.
     */
    @AttachTag("couponActiveTime")
    private String couponActiveTime;

    @AttachTag("couponExpireTime")
    private String couponExpireTime;

    @AttachTag("showDetailedTime")
    private boolean showDetailedTime;

    @AttachTag("redeemCode")
    private String redeemCode;

    @AttachTag("thresholdDesc")
    private String thresholdDesc;

    @AttachTag("couponUseRuleStr")
    private String couponUseRuleStr;

    @AttachTag("maxReduceTips")
    private String maxReduceTips;

    @AttachTag("effectiveTimeDesc")
    private String effectiveTimeDesc;

    @AttachTag("vipTagUrl")
    private String vipTagUrl;

    static {
        // Runs once when the class is first initialised, passing two fixed ids to ReportUtil; the
        // second id is the same one ComboInfo and ExtendInfo pass.
        ReportUtil.addClassCallTime(1993762952);
        ReportUtil.addClassCallTime(878786720);
    }

    /**
     * Boolean getters are named getX rather than isX, matching the field names one for one.
     */
    public boolean getCanTake() {
        return canTake;
    }

    public String getCouponActiveTime() {
        return couponActiveTime;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public String getCouponExpireTime() {
        return couponExpireTime;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getCouponTypeDesc() {
        return couponTypeDesc;
    }

    public String getCouponUseRuleStr() {
        return couponUseRuleStr;
    }

    public String getEffectiveTimeDesc() {
        return effectiveTimeDesc;
    }

    public boolean getHasTaken() {
        return hasTaken;
    }

    public String getMaxReduceTips() {
        return maxReduceTips;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public int getSchemeId() {
        return schemeId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public boolean getShowDetailedTime() {
        return showDetailedTime;
    }

    public String getThresholdDesc() {
        return thresholdDesc;
    }

    public String getVipTagUrl() {
        return vipTagUrl;
    }

    public void setCanTake(boolean canTake) {
        this.canTake = canTake;
    }

    public void setCouponActiveTime(String couponActiveTime) {
        this.couponActiveTime = couponActiveTime;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponExpireTime(String couponExpireTime) {
        this.couponExpireTime = couponExpireTime;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setCouponTypeDesc(String couponTypeDesc) {
        this.couponTypeDesc = couponTypeDesc;
    }

    public void setCouponUseRuleStr(String couponUseRuleStr) {
        this.couponUseRuleStr = couponUseRuleStr;
    }

    public void setEffectiveTimeDesc(String effectiveTimeDesc) {
        this.effectiveTimeDesc = effectiveTimeDesc;
    }

    public void setHasTaken(boolean hasTaken) {
        this.hasTaken = hasTaken;
    }

    public void setMaxReduceTips(String maxReduceTips) {
        this.maxReduceTips = maxReduceTips;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public void setSchemeId(int schemeId) {
        this.schemeId = schemeId;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setShowDetailedTime(boolean showDetailedTime) {
        this.showDetailedTime = showDetailedTime;
    }

    public void setThresholdDesc(String thresholdDesc) {
        this.thresholdDesc = thresholdDesc;
    }

    public void setVipTagUrl(String vipTagUrl) {
        this.vipTagUrl = vipTagUrl;
    }
}
