/*
 * Serializable data for the coupon area: buy button texts, a taken flag, coupon description lines,
 * a merchant coupon text, a redeem code, a save-money title and tracking info.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

public class CouponAreaModuleDTO implements Serializable {
    private static final long serialVersionUID = 2592066243306074809L;
    // 购买按钮描述
    public String buyButtonDesc;

    // 购买按钮价格描述
    public String buyButtonPriceDesc;

    // 是否已领取
    public boolean hasTaken;

    // 新人，老人, 厂商券优惠描述列表
    public List<String> couponStr;

    // 商家券优惠描述
    public String promotionCouponStr;

    public String redeemCode;

    // 节省金额标题
    public String saveMoneyTitle;

    // 埋点使用
    public String couponCreditsScmInfo;
}
