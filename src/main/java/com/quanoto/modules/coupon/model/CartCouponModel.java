/*
 * Describes one coupon as shown on a goods-detail or cart screen, covering its text, amount,
 * validity times, link target, expand state, load state and fetch state. Most state sits in
 * private fields behind getters and setters, plus a few public flags and texts at the end of the
 * class. Status fields are plain ints that match the nearby constant groups, and no setter checks
 * a value against them. It implements ListItem so it can sit in a list, and it is serializable
 * along with its goods list.
 */
package com.quanoto.modules.coupon.model;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

/**
 * Every field, public or private, is serialized, so goodsList items must stay serializable too
 * (CouponGoodsModel is).
 */
public class CartCouponModel implements ListItem, Serializable {
    private static final long serialVersionUID = -4693203730709663924L;
    // 优惠券活动id
    private String couponId;
    // 优惠券活动名称
    private String schemeName;
    // 优惠券活动描述
    private String couponTypeDesc;
    // 优惠券底部提示
    private String bottomDesc;
    // 是否显示优惠券的详细时间
    private boolean showDetailedTime;
    // 优惠金额
    private float couponAmount;
    /**
     * 展示在商品详情还是结算页面
     * 详情: int 1
     * 结算: int 2
     * */
    private int showLocation = SHOW_LOCATION_GOODS_DETAIL;
    /**
     * This is declared after the showLocation field that uses it as a default; that is legal
     * because static constants are set when the class loads, before any instance field initializer
     * runs.
     */
    public static final int SHOW_LOCATION_GOODS_DETAIL = 1;
    public static final int SHOW_LOCATION_CART = 2;
    //子标题
    private String effectiveTimeDesc;
    // 优惠券可用时间开始
    private String couponActiveTime;
    // 优惠券可用时间结束
    private String couponExpireTime;
    // 优惠券类型
    private int couponType;
    // 是否黑卡优惠券
    private boolean blackCardCoupon;

    /**
     * These pair with linkType; a fresh instance holds 0 in linkType, which matches neither
     * constant until it is set.
     */
    public static final int LINK_TYPE_CLASSIFY = 1;
    public static final int LINK_TYPE_H5 = 2;
    /**
     *  优惠券链接内容
     *  类型是1：分类券,左侧的分类id
     *  类型是2：H5跳转链接
     */
    private int linkType;
    /**
     * Read according to linkType, as a category id for LINK_TYPE_CLASSIFY or a page link for
     * LINK_TYPE_H5; the class never checks that the two agree.
     */
    private String linkValue;
    // 0：收起 1：展开
    public static final int EXPAND_STATUS_COLLAPSE = 0;
    public static final int EXPAND_STATUS_EXPAND = 1;
    /**
     * An int default of 0 means a new instance starts as EXPAND_STATUS_COLLAPSE without an
     * explicit initializer.
     */
    private int expandStatus;
    //优惠券可用商品列表
    private List<CouponGoodsModel> goodsList;

    /**加载状态*/
    public static final int LOAD_STATUS_INIT = 0;//初始化
    /**
     * couponLoadStatus starts at LOAD_STATUS_INIT; setCouponLoadStatus accepts any int and
     * enforces no order of transitions, such as loading before success or fail.
     */
    public static final int LOAD_STATUS_LOADING = 1;//加载中
    public static final int LOAD_STATUS_SUCCESS = 2;//加载成功
    public static final int LOAD_STATUS_FAIL = 3;//加载失败
    //优惠券加载后的状态
    private int couponLoadStatus = LOAD_STATUS_INIT;

    /**优惠券领取码*/
    private String redeemCode;

    /**领取状态 1:已领取 2:待领取*/
    public static final int FETCH_STATUS_FETCHED = 1;
    public static final int FETCH_STATUS_WAIT_FETCH = 2;
    /**
     * A new instance holds 0, which is neither FETCH_STATUS_FETCHED nor FETCH_STATUS_WAIT_FETCH,
     * until setCouponFetchStatus is called.
     */
    private int couponFetchStatus;

    /**
     * 优惠券类型
     * */
    private int type;
    /**
     * schemeId and ruleId are longs, while couponId is a String; they are separate values with
     * separate accessors.
     */
    private long schemeId;
    private long ruleId;

    public void setBottomDesc(String bottomDesc) {
        this.bottomDesc = bottomDesc;
    }

    public String getBottomDesc() {
        return bottomDesc;
    }

    public boolean isShowDetailedTime() {
        return showDetailedTime;
    }

    public void setShowDetailedTime(boolean showDetailedTime) {
        this.showDetailedTime = showDetailedTime;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponTypeDesc() {
        return couponTypeDesc;
    }

    public void setCouponTypeDesc(String couponTypeDesc) {
        this.couponTypeDesc = couponTypeDesc;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    /**
     * Kept as a float, so amounts with fractional cents may not be exact.
     */
    public float getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(float couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getShowLocation() {
        return showLocation;
    }

    public void setShowLocation(int showLocation) {
        this.showLocation = showLocation;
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

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public boolean isBlackCardCoupon() {
        return blackCardCoupon;
    }

    public void setBlackCardCoupon(boolean blackCardCoupon) {
        this.blackCardCoupon = blackCardCoupon;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    /**
     * Reads thresholdDesc, which is declared further down the class; Java allows a field to be
     * declared anywhere among the members.
     */
    public String getThresholdDesc() {
        return thresholdDesc;
    }

    public void setThresholdDesc(String thresholdDesc) {
        this.thresholdDesc = thresholdDesc;
    }

    public int getExpandStatus() {
        return expandStatus;
    }

    public void setExpandStatus(int expandStatus) {
        this.expandStatus = expandStatus;
    }

    public String getEffectiveTimeDesc() {
        return effectiveTimeDesc;
    }
    /**优惠券满减提示*/
    private String thresholdDesc;

    public void setEffectiveTimeDesc(String effectiveTimeDesc) {
        this.effectiveTimeDesc = effectiveTimeDesc;
    }

    public int getCouponLoadStatus() {
        return couponLoadStatus;
    }

    public void setCouponLoadStatus(int couponLoadStatus) {
        this.couponLoadStatus = couponLoadStatus;
    }

    /**
     * Returns the stored list as is, which is null until setGoodsList is called.
     */
    public List<CouponGoodsModel> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<CouponGoodsModel> goodsList) {
        this.goodsList = goodsList;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public int getCouponFetchStatus() {
        return couponFetchStatus;
    }

    public void setCouponFetchStatus(int couponFetchStatus) {
        this.couponFetchStatus = couponFetchStatus;
    }

    /**
     * type and couponType are separate ints; setting one leaves the other unchanged.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(long schemeId) {
        this.schemeId = schemeId;
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    // VIP专享标签
    public String vipTagUrl;

    // 可否点击领取
    public boolean canTake;
    // 是否已领取
    public boolean hasTaken;

    // 按钮标题
    public String buttonTitle;

    // 是否有效
    public boolean active = true;
    // 最大可以优惠的金额
    public String maxReduceTips;
}
