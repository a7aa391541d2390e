/*
 * Models one coupon as a set of mostly public fields covering amounts, thresholds, validity texts,
 * link data, VIP texts and flags, and it can appear in lists as a ListItem. A few string getters
 * turn null into an empty string, so callers can read them without null checks even though the
 * public fields can be set to null directly. getCouponType remaps the stored type according to
 * couponCategory when its flag is true. getQuanotoType always reports 0.
 */
package com.quanoto.modules.coupon.model;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

/**
 * 商品优惠券
 */
public class Coupon implements ListItem, CouponTyped, Serializable {
    private static final long serialVersionUID = 6508895517038745392L;
    /**
     * A fixed key string; nothing in this class reads or writes it.
     */
    public static final String UNREAD_COUPONS = "exist_unread_coupon";
    // 折扣类型
    public static final int DISCOUNT_TYPE_MONEY = 0;
    /**
     * Values meant for couponDiscountType; that field is a plain int, and nothing here checks it
     * against them.
     */
    public static final int DISCOUNT_TYPE_DISCOUNT = 1;
    public static final int DISCOUNT_TYPE_FUTURE = 2;
    // 优惠券id
    public String couponId;
    // 优惠券名称
    public String couponName;
    // 优惠券类型
    public int couponType;
    // 优惠券优惠金额
    public double couponAmount;
    // 优惠金额提示文案
    public String couponAmountTips;
    // 优惠券使用门槛
    public double thresHold;
    // 优惠券锁定金额
    public double lockAmount;
    // 优惠券类别
    public int couponCategory;
    // 优惠券描述
    public String couponDesc;
    // 优惠券标签
    public int couponTag;
    // 显示标签 0：不显示  1：显示
    public int showOverdueTag;
    // 最后一次更新时间
    public String updateTime;
    // 剩余天数
    public int remainDays;
    // 到期时间
    public String couponExpireTime;
    // 有效期文案
    public String effectiveTimeStr;
    // 生效时间
    public String couponActiveTime;

    // 该券的折扣类型，见 DISCOUNT_TYPE_*
    public int couponDiscountType;

    // 已使用金额
    public double usedAmount;
    // 订单可用金额
    public double orderUsableAmount;

    // 适用商品列表
    public List<CouponSuitGoods> suitGoodsList;
    // 适用范围说明
    public String applicationRange;

    // 使用规则
    public String applicationRangeDetail;

    // 跳转链接类型
    public int linkType;
    // 优惠券web url
    public String h5LinkUrl;
    /**
     * newCoupon defaults to false and type to 0; the couponDiscountDesc and singlePriceLimit
     * defaults are empty strings, not null.
     */
    public boolean newCoupon;
    public int type = 0;
    public String couponDiscountDesc = "";
    public String couponSearchTypeList;// 优惠券筛选
    /**
     * 优惠券活动名称
     */
    public String schemeName;

    /**
     * 小优惠券提示文案
     */
    public String smallCouponTips;


    /**
     * 单价限制
     */
    public String singlePriceLimit = "";
    /**
     * 优惠券使用提示
     */
    public String couponUsageTips;

    /**
     * 优惠券详情跳转链接
     */
    public String couponDescLinkUrl;

    /**
     * 优惠券详情跳转文案
     */
    public String couponDescLinkTips;

    // VIP专享标签
    public String vipTagUrl;
    // 过期状态标签
    public String vipExpireTagUrl;
    // 活动开始时间
    public String vipActiveTimeStr;
    // 过期时间
    public String vipExpireTimeStr;

    public String linkJumpTips = "";//链接跳转文案
    public boolean canClickVip = false;

    public int groupType;
    // 最大可以优惠的金额
    public String maxReduceTips;

    /*
     * 用来标记优惠券适用的端类型
     */
    public String terminalType = "";

    // 是否选中
    public boolean isChoose = false;

    /**
     * Always 0 for this class, while CouponTips reports 2.
     */
    @Override
    public int getQuanotoType() {
        return 0;
    }

    public void setCouponId(String mCouponId) {
        this.couponId = mCouponId;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    /**
     * schemeName is public and may be null, so this returns an empty string in that case.
     */
    public String getSchemeName() {
        if (schemeName != null) {
            return schemeName;
        }
        return "";
    }

    public String getCouponUsageTips() {
        if (couponUsageTips != null) {
            return couponUsageTips;
        }
        return "";
    }

    public void setCouponUsageTips(String mCouponUsageTips) {
        this.couponUsageTips = mCouponUsageTips;
    }

    /**
     * Still guards against null despite the empty-string default, because the public field can be
     * reassigned to null.
     */
    public String getCouponDiscountDesc() {
        if (couponDiscountDesc == null) {
            return "";
        }
        return couponDiscountDesc;
    }

    public void setCouponDiscountDesc(String couponDiscountDesc) {
        this.couponDiscountDesc = couponDiscountDesc;
    }

    /**
     * A public field declared among the methods; it has no accessor here.
     */
    public boolean showDetailedTime;
    /**
     * isExistCategoryCoupon 为 true 时按 couponCategory 换算类型，否则直接返回 couponType
     */
    public int getCouponType(boolean isExistCategoryCoupon) {
        // With the flag true the category decides the result. For category 0, type 3 gives 7,
        // types 4 to 7 give 4 and any other type (9 gives 9) is returned unchanged; category 1
        // always gives 5 and category 2 always gives 6. Any other category, and a false flag,
        // return couponType unchanged.
        if (isExistCategoryCoupon) {
            switch (couponCategory) {
                case 0:
                    switch (couponType) {
                        case 3:
                            return 7;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            return 4;
                        default:
                            return couponType;
                    }
                case 1:
                    return 5;
                case 2:
                    return 6;
                // Unknown categories break out here and fall through to return couponType
                // unchanged.
                default:
                    break;
            }
        }
        return couponType;
    }
}
