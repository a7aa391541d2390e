/*
 * Holds the price and image link of one goods item that a coupon applies to, as a serializable
 * bean with plain accessors.
 */
package com.quanoto.modules.coupon.model;

import java.io.Serializable;

public class CouponGoodsModel implements Serializable {
    private static final long serialVersionUID = -3888272352916156871L;
    /**
     * Kept as a float with no rounding or formatting applied here.
     */
    private float currentPrice;
    private String imageUrl;
    public float getCurrentPrice() {
        return currentPrice;
    }
    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
