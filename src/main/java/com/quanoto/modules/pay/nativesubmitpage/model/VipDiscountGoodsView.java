/*
 * Serializable pair of strings for one entry of VipDiscountItemView's goods list: a discount count
 * text and a sku image link, each with a pass-through getter and setter.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class VipDiscountGoodsView implements Serializable {
    private static final long serialVersionUID = 5101180992346697540L;

    private String discountCountText;

    private String skuImageUrl;

    public String getDiscountCountText() {
        return discountCountText;
    }

    public String getSkuImageUrl() {
        return skuImageUrl;
    }

    public void setDiscountCountText(String discountCountText) {
        this.discountCountText = discountCountText;
    }

    public void setSkuImageUrl(String skuImageUrl) {
        this.skuImageUrl = skuImageUrl;
    }
}
