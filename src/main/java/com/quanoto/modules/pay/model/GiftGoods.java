/*
 * Plain serializable holder for one gift's display and stock values. Each field has one getter and
 * one setter that store and return the value as given, with no checks, conversions or defaults
 * beyond Java's own.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * A gift that comes with a goods line (the SKU's gift list): what the cart and the submit page
 * show of it, and its stock.
 */
public class GiftGoods implements Serializable {
    /**
     * Fixed id for Java serialization. Changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private long giftGoodsId;
    private String giftSkuId;
    private String title;
    private String giftImageUrl;
    /**
     * The int counts default to 0 when never set, so an unset realBuyCount or actualStore reads as
     * zero rather than as missing.
     */
    private int realBuyCount;
    /**
     * The price is a float, so a value such as 0.1 is held only approximately, and sums of many
     * prices can drift in the last digits.
     */
    private float showPrice;
    /**
     * errType and errMsg are stored independently and nothing here keeps them consistent. A
     * message may be present with type 0, or a type without a message.
     */
    private int errType;
    private String errMsg;
    private String skuPropertyStr;
    private String giftLabel;
    private int actualStore;

    public long getGiftGoodsId() {
        return giftGoodsId;
    }

    public void setGiftGoodsId(long giftGoodsId) {
        this.giftGoodsId = giftGoodsId;
    }

    public String getGiftSkuId() {
        return giftSkuId;
    }

    public void setGiftSkuId(String giftSkuId) {
        this.giftSkuId = giftSkuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGiftImageUrl() {
        return giftImageUrl;
    }

    public void setGiftImageUrl(String giftImageUrl) {
        this.giftImageUrl = giftImageUrl;
    }

    public int getRealBuyCount() {
        return realBuyCount;
    }

    public void setRealBuyCount(int realBuyCount) {
        this.realBuyCount = realBuyCount;
    }

    public float getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(float showPrice) {
        this.showPrice = showPrice;
    }

    public int getErrType() {
        return errType;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getSkuPropertyStr() {
        return skuPropertyStr;
    }

    public void setSkuPropertyStr(String skuPropertyStr) {
        this.skuPropertyStr = skuPropertyStr;
    }

    public String getGiftLabel() {
        return giftLabel;
    }

    public void setGiftLabel(String giftLabel) {
        this.giftLabel = giftLabel;
    }

    public int getActualStore() {
        return actualStore;
    }

    public void setActualStore(int actualStore) {
        this.actualStore = actualStore;
    }
}
