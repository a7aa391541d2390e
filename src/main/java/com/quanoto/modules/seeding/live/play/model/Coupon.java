/*
 * Serializable coupon record that can be bound as a ListItem; its public fields are read and
 * written directly. Three getters turn a null string into an empty one, so their callers never
 * receive null. The matching setters store whatever they are given, null included.
 */
package com.quanoto.modules.seeding.live.play.model;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Coupon data bound through ListItem. getQuanotoType always returns 0, whatever the coupon.
 */
public class Coupon implements ListItem, Serializable {
    public static final int DISCOUNT_TYPE_DISCOUNT = 1;
    public static final int DISCOUNT_TYPE_FUTURE = 2;
    public static final int DISCOUNT_TYPE_MONEY = 0;
    public static final String UNREAD_COUPONS = "exist_unread_coupon";
    /**
     * Fixed so that objects serialized under this value keep deserializing while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 6508895517038745392L;
    public String applicationRange;
    public String applicationRangeDetail;
    public boolean canClickVip;
    public String couponActiveTime;
    public double couponAmout;
    public String couponAmoutTip;
    public int couponCategory;
    public String couponDesc;
    public String couponDescLinkTips;
    public String couponDescLinkUrl;
    public int couponDiscountType;
    public String couponExpireTime;
    public String couponId;
    public String couponName;
    public String couponSearchTypeList;
    public int couponTag;
    public int couponType;
    public String couponUsageTips;
    public String effectiveTimeStr;
    public String frozenReason;
    public int groupType;
    public String h5LinkUrl;
    public int linkType;
    public double lockAmount;
    public String maxReduceTips;
    public boolean newCoupon;
    public boolean newTag;
    public double orderUsableAmount;
    public int remainDays;
    public String schemeName;
    public boolean showDetailedTime;
    public int showOverdueTag;
    public String smallCouponTips;
    public List<CouponSuitGoods> suitGoodsList;
    public double thresHold;
    public String updateTime;
    public double usedAmount;
    public String vipActiveTimeStr;
    public String vipExpireTagUrl;
    public String vipExpireTimeStr;
    public String vipTagUrl;
    /**
     * These fields start with non-null defaults; the other reference fields above start as null.
     */
    public int type = 0;
    public String terminalType = "";
    public String singlePriceLimit = "";
    public String linkJumpTips = "";
    public String couponDiscountDesc = "";
    public boolean isChoose = false;

    public int getQuanotoType() {
        return 0;
    }

    static {
        // Runs once when the class is loaded and passes three ids to ReportUtil.
        ReportUtil.addClassCallTime(-1915339783);
        ReportUtil.addClassCallTime(518989948);
        ReportUtil.addClassCallTime(466277509);
    }

    /**
     * The null guard covers both a field that was never set and a null passed to the setter.
     */
    public String getCouponUsageTips() {
        return this.couponUsageTips != null ? this.couponUsageTips : "";
    }

    public void setCouponUsageTips(String couponUsageTips) {
        this.couponUsageTips = couponUsageTips;
    }

    /**
     * couponId has a setter but no getter here; readers use the public field.
     */
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getSchemeName() {
        return this.schemeName != null ? this.schemeName : "";
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    /**
     * couponDiscountDesc starts as "", but setCouponDiscountDesc(null) can still make it null, so
     * this getter keeps the guard.
     */
    public String getCouponDiscountDesc() {
        return this.couponDiscountDesc != null ? this.couponDiscountDesc : "";
    }

    public void setCouponDiscountDesc(String couponDiscountDesc) {
        this.couponDiscountDesc = couponDiscountDesc;
    }
}
