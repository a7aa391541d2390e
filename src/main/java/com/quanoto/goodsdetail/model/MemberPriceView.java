package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * The member price row next to the main price.
 */
public class MemberPriceView implements Serializable {
    private static final long serialVersionUID = 2231906186540417829L;

    public float memberPrice;
    public String pricePrefix;
    public String priceSuffix;
    public String icon;
}
