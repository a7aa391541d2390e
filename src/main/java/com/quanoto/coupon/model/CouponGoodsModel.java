/*
 * Serializable pair of an image URL and a float current price for one goods item, with plain
 * accessors.
 */
package com.quanoto.coupon.model;

import java.io.Serializable;

public class CouponGoodsModel implements Serializable {

    private static final long serialVersionUID = -3888272352916156871L;
    private String imageUrl;
    private float currentPrice;

    public float getCurrentPrice() {
        return currentPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
