/*
 * Holds one banner entry for a brand: image address, title, a goods id kept as a String, and the
 * current price.
 */
package com.quanoto.spring.model.brand;

import java.io.Serializable;

public class BrandBannerItem implements Serializable {
	private static final long serialVersionUID = 4047539585393858353L;
	private String imageUrl;
	private String title;
	private String goodsId;
	/**
	 * The price is a float, so a value such as 0.1 is not stored exactly. Sums or equality tests
	 * on prices must allow for rounding.
	 */
	private float currentPrice;
    public float getCurrentPrice() {
        return currentPrice;
    }
    public String getGoodsId() {
        return goodsId;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getTitle() {
        return title;
    }
    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setTitle(String title) {
        this.title = title;
    }
	
}
