/*
 * Serializable goods line of an after-sale request that can be turned into a RefundOrderItem.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;

/**
 * 申请售后
 *
 */

public class RefundGoods implements Serializable {

    private static final long serialVersionUID = -1864186917057865199L;

    public int applyCount;
    public String imageUrl;
    public String productName;
    public float refundAmount;
    public String skuDesc;

    /**
     * Each call builds a new RefundOrderItem; skuDesc is passed as the SKU property and the unit
     * price is fixed at 0 because this class holds none.
     */
    public RefundOrderItem parseToRefundOrderItem() {
        RefundOrderItem orderItem = new RefundOrderItem();
        orderItem.setImageUrl(imageUrl);
        orderItem.setRefundAmount(refundAmount);
        orderItem.setApplyCount(applyCount);
        orderItem.setProductName(productName);
        orderItem.setSkuProperty(skuDesc);
        orderItem.setUnitPrice(0f);

        return orderItem;
    }
}
