/*
 * Carries one promotion coupon's display data as public strings: the promotion text, the buy
 * button text and its price text, a redeem code and scmInfo.
 */
package com.quanoto.sku.model;

import java.io.Serializable;

public class GoodsDetailPromotionCouponDTO implements Serializable {
    private static final long serialVersionUID = -5976519731605012808L;

    public String scmInfo;
    /**
     * 促销文案
     */
    public String promotionCouponStr;
    /**
     * 购买按钮描述
     */
    public String buyButtonDesc;
    /**
     * 购买按钮的价格描述
     */
    public String buyButtonPriceDesc;
    /**
     * 兑换码唯一标识
     */
    public String redeemCode;
}
