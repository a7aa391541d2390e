/*
 * Describes one coupon as received and shown in coupon lists, mostly through public fields read
 * directly by holders such as PayCouponHolder. getCouponType folds couponCategory and the raw
 * couponType into one display type. A few getters replace null strings with "". isChoose is the
 * one field that holders change, to track the user's selection.
 */
package com.quanoto.coupon.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

import app.coupon.template.QuanotoTypeProvider;

/**
 * A coupon as shown in coupon lists. getQuanotoType always returns 0 for every instance.
 */
public class Coupon implements QuanotoTypeProvider, Serializable, ListItem {

    /**
     * Changing this id makes instances serialized under the old id fail to deserialize.
     */
    private static final long serialVersionUID = 6508895517038745392L;

    @Override
    public int getQuanotoType() {
        return 0;
    }

    /**
     * 优惠券分组类型
     */
    public int type = 0;

    /**
     * 优惠券id
     */
    public String couponId;

    /**
     * 优惠券面额
     */
    public double couponAmount;

    /**
     * 优惠券名称
     */
    public String couponName;

    /**
     * 优惠券描述
     */
    public String couponDesc;

    /**
     * 优惠券区域名称
     */
    public String schemeName;

    /**
     * 终端类型
     */
    public String terminalType = "";

    /**
     * 金额限制
     */
    public String singlePriceLimit = "";

    /**
     * 优惠券限制描述
     */
    public String couponUsageTips;

    /**
     * 优惠券金额提示
     */
    public String couponAmountTips;

    /**
     * 单品券限制描述
     */
    public String couponDiscountDesc = "";

    /**
     * 优惠券描述中的链接跳转类型
     */
    public int linkType;

    /**
     * 跳转链接
     */
    public String h5LinkUrl;

    /**
     * 跳转链接描述信息
     */
    public String couponDescLinkTips;

    /**
     * 跳转链接URL
     */
    public String couponDescLinkUrl;

    /**
     * 跳转类型描述
     */
    public String linkJumpTips = "";

    /**
     * 优惠券使用场景配置类型
     */
    public int couponCategory;

    /**
     * 优惠券说明类型
     */
    public int couponDiscountType;

    /**
     * 优惠券类型
     */
    public int couponType;

    /**
     * 优惠券门槛
     */
    public double thresHold;

    /**
     * 优惠券有效使用时间描述
     */
    public String couponActiveTime;

    /**
     * 优惠券过期时间描述
     */
    public String couponExpireTime;

    /**
     * 优惠券有效使用时间描述
     */
    public String effectiveTimeStr;

    /**
     * When set, PayCouponHolder uses the detailed time format and puts the overdue warning on its
     * own line.
     */
    public boolean showDetailedTime;

    /**
     * 优惠券适用范围
     */
    public String applicationRange;

    /**
     * 优惠券适用范围名称
     */
    public String applicationRangeDetail;

    /**
     * 优惠券适用商品详情
     */
    public List<CouponSuitGoods> suitGoodsList;

    /**
     * 优惠券订单金额
     */
    public double orderUsableAmount;

    /**
     * 优惠券大标签
     */
    public int couponTag;

    /**
     * 剩余天数
     */
    public int remainDays;

    /**
     * 优惠券过期提醒标识位
     */
    public int showOverdueTag;

    /**
     * 优惠券标签背景图
     */
    public String tagUrl;

    /**
     * 已使用金额
     */
    public double usedAmount;

    /**
     * 锁定中的金额
     */
    public double lockAmount;

    public boolean newCoupon;

    public boolean newTag;

    /**
     * 是否可以跳转到VIP控制台
     */
    public boolean canClickVip;

    /**
     * vip标签链接
     */
    public String vipExpireTagUrl;

    /**
     * PayCouponHolder takes the type 2 tag icon from vipExpireTagUrl, not from this field.
     */
    @Deprecated
    public String vipTagUrl;

    /**
     * 会员有效时间
     */
    public String vipActiveTimeStr;

    /**
     * 会员体验有效期限时间
     */
    public String vipExpireTimeStr;

    /**
     * 优惠券摘要信息
     */
    public String couponSearchTypeList;

    /**
     * 最大优惠封顶金额
     */
    public String maxReduceTips;

    /**
     * 券样式
     */
    public int styleType;

    /**
     * 倒计时开始时间
     */
    public long countDownBeginTime = -1;

    /**
     * 优惠券冻结原因
     */
    public String frozenReason;

    /**
     * 倒计时结束时间
     */
    public long countDownEndTime;

    /**
     * Shown as the bottom tip text on type 2 cards in PayCouponHolder.
     */
    public String smallCouponTips;

    /**
     * Kept as a raw fastjson object rather than mapped to typed fields.
     */
    public JSONObject params;

    /**
     * PayCouponHolder uses this to pick the background set: 1, 2, or anything else for the default
     * set.
     */
    public int groupType;

    public String updateTime;

    /**
     * Mutable selection state that starts as false. PayCouponHolder flips it on click, and the
     * chosen and unchosen backgrounds and select mark follow it.
     */
    public boolean isChoose = false;

    // 按使用场景和原始类型归并出的券类型
    public int getCouponType() {
        // Category 1 always gives 5 and category 2 always gives 6. Category 0 maps raw types 4 to
        // 7 onto 4 and raw type 3 onto 7. Anything else keeps the raw value. For example, category
        // 0 with type 6 gives 4, and category 3 with type 3 gives 3. PayCouponHolder reads the raw
        // couponType field, not this result.
        int m_couponType = couponType;
        switch (couponCategory) {
            case 1:
                m_couponType = 5;
                break;
            case 2:
                m_couponType = 6;
                break;
            case 0:
                switch (couponType) {
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        m_couponType = 4;
                        break;
                    case 3:
                        m_couponType = 7;
                        break;
                }
                break;
        }
        return m_couponType;
    }

    /**
     * These getters return "" instead of null, so callers can use the text without a null check.
     */
    public String getCouponDiscountDesc() {
        return couponDiscountDesc == null ? "" : couponDiscountDesc;
    }

    public void setCouponDiscountDesc(String couponDiscountDesc) {
        this.couponDiscountDesc = couponDiscountDesc;
    }

    public String getCouponUsageTips() {
        return couponUsageTips == null ? "" : couponUsageTips;
    }

    public String getSchemeName() {
        return schemeName == null ? "" : schemeName;
    }

    /**
     * Setters exist only for these three fields; all other fields are assigned directly.
     */
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponUsageTips(String couponUsageTips) {
        this.couponUsageTips = couponUsageTips;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }
}
