/*
 * Describes one restricted item: its identifiers, price, image, title, a type code and a quantity.
 * It is held in CustomsLimitView's goods list and is filled and read only through plain accessors.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class CustomsLimitGoodsView implements Serializable {
    private static final long serialVersionUID = -5223689005681532424L;


    private String comboId;

    private BigDecimal currentPrice;

    /**
     * Primitive, so an unset type reads as 0.
     */
    private int formGoodsType;

    /**
     * Boxed and null until set, while skuId and comboId are held as strings. Nothing checks that
     * the three identifiers agree.
     */
    private Long goodsId;

    // 商品展示 封面图
    private String imageUrl;

    // 商品描述
    private String title;

    private String skuId;

    /**
     * Primitive long, so an unset quantity reads as 0, never null.
     */
    private long tempBuyAmount;

    /**
     * Static, so it returns the class constant without needing an instance. Serialization reads
     * the private field directly and does not call this method.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getFormGoodsType() {
        return formGoodsType;
    }

    public void setFormGoodsType(int formGoodsType) {
        this.formGoodsType = formGoodsType;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public long getTempBuyAmount() {
        return tempBuyAmount;
    }

    public void setTempBuyAmount(long tempBuyAmount) {
        this.tempBuyAmount = tempBuyAmount;
    }

}
