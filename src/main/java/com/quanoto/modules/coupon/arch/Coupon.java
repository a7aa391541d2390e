/*
 * Holds one coupon's data as plain mutable fields, each with a getter and a setter. It is
 * Serializable, so a coupon can be passed as a whole object. CouponSortBulider reads the id, the
 * amount tips and the couponSearchTypeList string from it. Several text fields start as empty
 * strings and the counters start at zero. The amount fields are boxed Doubles that stay null until
 * set, so callers must check them before unboxing.
 */
package com.quanoto.modules.coupon.arch;

import java.io.Serializable;

public class Coupon implements Serializable {
    /**
     * These three constants are string keys kept with the type; nothing in this class reads them.
     */
    public static final String CHANNEL_COUPON_TIPS = "channel_coupon_tips";
    public static final String COUPON_TOKEN = "coupon_token";
    public static final String UNREAD_COUPONS = "exist_unread_coupon";
    private String activeTime;
    private String applicationRange;
    private String applicationRangeDetail;
    private String applicationRangeLinkText;
    private String applicationRangeLinkUrl;
    /**
     * Amounts are Double objects rather than double, so "not provided" (null) is distinct from
     * 0.0. Unboxing an unset amount throws NullPointerException.
     */
    private Double couponAmount;
    private String couponAmountTips;
    private String couponDescLinkTips;
    private String couponDescLinkUrl;
    /**
     * couponDiscountDesc, linkJumpTips, numTitle, singlePriceLimit and terminalType start as empty
     * strings, so they are never null unless a setter passes null. The other String fields start
     * as null.
     */
    private String couponDiscountDesc = "";
    private int couponDiscountType;
    private String couponId;
    /**
     * Holds a JSON array as text. CouponSortBulider.bulidSortFilter parses it into an org.json
     * JSONArray and gets null when it does not parse.
     */
    private String couponSearchTypeList;
    private int couponType;
    private String expireTime;
    private String h5LinkUrl;
    private String linkJumpTips = "";
    private int linkType;
    private Double lockAmount;
    private String numTitle = "";
    private Double orderUsableAmount;
    private int remainDays;
    private String schemeName;
    private int showOverdueTag;
    private String singlePriceLimit = "";
    private String smallCouponTips;
    /**
     * A boxed Boolean that starts as false. setIsSelected accepts null, and after that, unboxing
     * the value returned by getIsSelected throws.
     */
    private Boolean selected = Boolean.valueOf(false);
    /**
     * type and num start at 0 explicitly, which is the value an int field would get anyway.
     */
    private int type = 0;
    private String updateTime;
    private Double usedAmount;
    private int num = 0;
    private Double thresHold;
    private String terminalType = "";
    private boolean newCoupon;

    public String getActiveTime() {
        return this.activeTime;
    }

    public String getApplicationRange() {
        return this.applicationRange;
    }

    public String getApplicationRangeDetail() {
        return this.applicationRangeDetail;
    }

    public String getApplicationRangeLinkText() {
        return this.applicationRangeLinkText;
    }

    /**
     * The accessor pair spells URL in capitals while the field spells Url. Code that maps
     * properties by accessor name and code that maps by field name therefore see different names
     * for this value.
     */
    public String getApplicationRangeLinkURL() {
        return this.applicationRangeLinkUrl;
    }

    public Double getCouponAmount() {
        return this.couponAmount;
    }

    public String getCouponAmountTips() {
        return this.couponAmountTips;
    }

    public String getCouponDescLinkTips() {
        return this.couponDescLinkTips;
    }

    public String getCouponDescLinkUrl() {
        return this.couponDescLinkUrl;
    }

    public String getCouponDiscountDesc() {
        return this.couponDiscountDesc;
    }

    public int getCouponDiscountType() {
        return this.couponDiscountType;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public String getCouponSearchTypeList() {
        return this.couponSearchTypeList;
    }

    public int getCouponType() {
        return this.couponType;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getH5LinkUrl() {
        return this.h5LinkUrl;
    }

    /**
     * The accessors are named getIsSelected and setIsSelected while the field is selected, so
     * accessor-based mapping sees a property called isSelected.
     */
    public Boolean getIsSelected() {
        return this.selected;
    }

    public String getLinkJumpTips() {
        return this.linkJumpTips;
    }

    public int getLinkType() {
        return this.linkType;
    }

    public Double getLockAmount() {
        return this.lockAmount;
    }

    public int getNum() {
        return this.num;
    }

    public String getNumTitle() {
        return this.numTitle;
    }

    public Double getOrderUsableAmount() {
        return this.orderUsableAmount;
    }

    public int getRemainDays() {
        return this.remainDays;
    }

    public String getSchemeName() {
        return this.schemeName;
    }

    public int getShowOverdueTag() {
        return this.showOverdueTag;
    }

    public String getSinglePriceLimit() {
        return this.singlePriceLimit;
    }

    public String getSmallCouponTips() {
        return this.smallCouponTips;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    /**
     * thresHold keeps its capital H in both accessors, so the property name is thresHold exactly.
     */
    public Double getThresHold() {
        return this.thresHold;
    }

    public int getType() {
        return this.type;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public Double getUsedAmount() {
        return this.usedAmount;
    }

    /**
     * newCoupon is a primitive boolean that defaults to false, unlike selected, which is boxed and
     * can hold null.
     */
    public boolean isNewCoupon() {
        return this.newCoupon;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setApplicationRange(String applicationRange) {
        this.applicationRange = applicationRange;
    }

    public void setApplicationRangeDetail(String applicationRangeDetail) {
        this.applicationRangeDetail = applicationRangeDetail;
    }

    public void setApplicationRangeLinkText(String applicationRangeLinkText) {
        this.applicationRangeLinkText = applicationRangeLinkText;
    }

    public void setApplicationRangeLinkURL(String applicationRangeLinkURL) {
        this.applicationRangeLinkUrl = applicationRangeLinkURL;
    }

    public void setCouponAmount(Double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponAmountTips(String couponAmountTips) {
        this.couponAmountTips = couponAmountTips;
    }

    public void setCouponDescLinkTips(String couponDescTips) {
        this.couponDescLinkTips = couponDescTips;
    }

    public void setCouponDescLinkUrl(String couponDescLinkUrl) {
        this.couponDescLinkUrl = couponDescLinkUrl;
    }

    public void setCouponDiscountDesc(String discountDesc) {
        this.couponDiscountDesc = discountDesc;
    }

    public void setCouponDiscountType(int discountType) {
        this.couponDiscountType = discountType;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponSearchTypeList(String couponSearchTypeList) {
        this.couponSearchTypeList = couponSearchTypeList;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setH5LinkUrl(String h5LinkUrl) {
        this.h5LinkUrl = h5LinkUrl;
    }

    /**
     * Stores the given reference as it is, null included.
     */
    public void setIsSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setLinkJumpTips(String linkJumpTips) {
        this.linkJumpTips = linkJumpTips;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLockAmount(Double lockAmount) {
        this.lockAmount = lockAmount;
    }

    public void setNewCoupon(boolean newCoupon) {
        this.newCoupon = newCoupon;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setNumTitle(String numTitle) {
        this.numTitle = numTitle;
    }

    public void setOrderUsableAmount(Double orderUsableAmount) {
        this.orderUsableAmount = orderUsableAmount;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setShowOverdueTag(int showOverdueTag) {
        this.showOverdueTag = showOverdueTag;
    }

    public void setSinglePriceLimit(String singlePriceLimit) {
        this.singlePriceLimit = singlePriceLimit;
    }

    public void setSmallCouponTips(String smallCouponTips) {
        this.smallCouponTips = smallCouponTips;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setThresHold(Double thresHold) {
        this.thresHold = thresHold;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsedAmount(Double usedAmount) {
        this.usedAmount = usedAmount;
    }
}
