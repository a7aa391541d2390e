/*
 * Describes a goods float panel: current price and tax as floats next to display strings, tax and
 * deposit presale details, a promotion link, a buy intercept and raw card data. The nested types
 * are plain serializable holders reached only through these fields.
 */
package com.quanoto.sku.model;

import java.io.Serializable;
import java.util.Map;

public class GoodsFloat implements Serializable {
    private static final long serialVersionUID = -1831856337384968925L;

    public String alert;
    /**
     * No code here derives the string fields from this number; each one is filled separately.
     */
    public float currentPrice;
    public String priceSuffix;//标价后缀
    public String totalPrice;//年货定金总价
    public String stringTotalPrice;//年货定金总价
    public float tax;//税费
    public String stringTax;//展示标价
    public GoodsFloatTaxFloat taxFloat;
    public JoinCardWelfare taxCouponWelfare;
    public String giftCardBuyUrl;
    public GoodsFloatPromotion promotion;
    public FloatDepositPreSale floatDepositPreSale;//定金膨胀
    public String medicineHKDomain;//港澳地址
    public int isGiftCard;
    public int taxUnderline;
    public String taxBottom;
    /**
     * A raw Map with no type parameters, so readers must cast its keys and values.
     */
    public Map cardData;
    public String taxTag;
    public String originSkuId;
    public FloatPromotionBuyIntercept buyIntercept;
    public int originNum;//起订数量

    public static class GoodsFloatTaxFloat implements Serializable {
        private static final long serialVersionUID = -3544881387908503442L;

        public String tag;
        public String explanation;
    }

    public static class GoodsFloatPromotion implements Serializable {
        private static final long serialVersionUID = 7570827279549741493L;

        public String content;
        public String url;
    }

    public static class FloatDepositPreSale implements Serializable {
        private static final long serialVersionUID = -2920573449708023821L;

        public float depositPrice;
        public String deductionPriceDesc4App;
        public String totalDepositPrice4APP;
    }


    /**
     * Holds the intercept text split into content, left and right parts, together with an int type
     * code.
     */
    public static class FloatPromotionBuyIntercept implements Serializable {
        private static final long serialVersionUID = -1478173677037931786L;

        public String content;
        public String leftContent;
        public String rightContent;
        public int type;
    }
}
