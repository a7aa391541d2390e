/*
 * Holds one goods entry: its id, image URL, sku property text and two ints. Every field is private
 * and is read and written only through its own getter and setter pair. No setter checks its input,
 * so null strings, zero ids or negative numbers are stored as given.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsActivityItemGoods implements Serializable {
    /**
     * With a fixed serialVersionUID, Java serialization accepts saved instances across changes to
     * this class, as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private long goodsId;
    private String imgUrl;
    private int freeNumber;
    private String skuPropertyStr;
    private int actualStore;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getFreeNumber() {
        return freeNumber;
    }

    public void setFreeNumber(int freeNumber) {
        this.freeNumber = freeNumber;
    }

    public String getSkuPropertyStr() {
        return skuPropertyStr;
    }

    public void setSkuPropertyStr(String skuPropertyStr) {
        this.skuPropertyStr = skuPropertyStr;
    }

    public int getActualStore() {
        return actualStore;
    }

    public void setActualStore(int actualStore) {
        this.actualStore = actualStore;
    }
}
