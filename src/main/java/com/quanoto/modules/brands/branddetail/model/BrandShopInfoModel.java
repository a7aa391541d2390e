/*
 * Describes one goods entry for display: title, image URL, actual and market price, and goods id,
 * all held as strings behind plain accessors.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

public class BrandShopInfoModel implements Serializable {
    private static final long serialVersionUID = 4464111293691216016L;

    /**
     * 商品名称
     */
    private String title;

    /**
     * 商品图片
     */
    private String imageUrl;

    /**
     * 商品实售价
     */
    private String actualPrice;

    /**
     * 商品市场价
     */
    private String marketPrice;

    /**
     * 商品ID
     */
    private String goodsId;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Prices are strings, so they come out exactly as stored with no numeric formatting here;
     * compare them as numbers only after parsing.
     */
    public String getActualPrice() {
        return actualPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    /**
     * The goods id is a String here, unlike the long goodsId in BrandHotAreaPriceModel.
     */
    public String getGoodsId() {
        return goodsId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
