/*
 * Serializable coupon record with public fields: a scheme id, an amount and its display text, a
 * numeric coupon kind and, for the code-based kind, a redeem code.
 */
package com.quanoto.modules.netlive.model.purchase;

import java.io.Serializable;

public class PurchaseCoupon implements Serializable {

    private static final long serialVersionUID = 8742001464556938735L;

    /**
     * 优惠券schemeId
     */
    public int schemeId;

    /**
     * 订单金额
     */
    public float couponAmount;
    /**
     * 优惠券文案展现
     */
    public String couponAmountTip;

    /**
     * 1 点击领取订单金额
     * 2 分享领取订单金额
     * 3口令订单金额
     */
    public int couponType;

    /**
     * 口令订单
     */
    public String redeemCode;

}
