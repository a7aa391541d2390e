/*
 * Serializable view of one order line offered for refund, carrying product, SKU, price and image
 * data as public fields.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

public class AppRefundOrderItemView implements Serializable {
    private static final long serialVersionUID = -5684766193900337971L;
    public String productName;
    public String orderItemId;
    public int buyCount;
    public float unitPrice;
    public int itemPayAmount;
    public String skuId;
    public int goodsId;
    /**
     * A new instance starts selected, so the line counts as chosen until something clears the
     * flag.
     */
    public boolean selected = true;
    public List<String> skuPropertyList;
    public String imageUrl;
}
