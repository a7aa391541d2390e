/*
 * Holds one SKU's purchase limit data: the bought and limit counts, the minimum and default
 * quantity, description texts and a disable flag.
 */
package com.quanoto.sku.model;

import java.io.Serializable;

/**
 * 针对每个sku的相关信息
 */

public class GoodsXiangouMap implements Serializable {
    private static final long serialVersionUID = 5552821628076594963L;

    public String priceXiangouDesc;

    //针对单个sku的限购数量
    public int accountBuyCount;
    public int accountLimitBuyCount;
    public int minBuyNum;
    public int defaultNum;
    public String desc;
    /** The limit's text during a time sale. */
    public String timeSaleDesc;
    public boolean disable;

}
