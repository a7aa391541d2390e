/*
 * Serializable view with a discount price held as text, a remaining-discount tip and an Integer
 * useVipDiscount value; the accessors store and return values unchanged.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class RedVipView implements Serializable {
    private static final long serialVersionUID = 7893565001914017461L;
    /**
     * The price is kept as a String, so any formatting happens before it is set, and no arithmetic
     * is done here.
     */
    private String discountPrice;
    private String remainDiscountTips;
    private Integer useVipDiscount;

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getRemainDiscountTips() {
        return remainDiscountTips;
    }

    public Integer getUseVipDiscount() {
        return useVipDiscount;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setRemainDiscountTips(String remainDiscountTips) {
        this.remainDiscountTips = remainDiscountTips;
    }

    public void setUseVipDiscount(Integer useVipDiscount) {
        this.useVipDiscount = useVipDiscount;
    }
}
