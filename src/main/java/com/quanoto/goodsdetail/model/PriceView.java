package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * One price of a goods as the server lays it out (first-order price, member price, hand price ...).
 */
public class PriceView implements Serializable {
    private static final long serialVersionUID = -6953180241472736151L;

    /** Kind of price, a code of PriceTypeEnum. */
    public int priceType;
    /** True when the price is shown in the member (vip) style. */
    public boolean vipStyle;

    public boolean isVipStyle() {
        return vipStyle;
    }
}
