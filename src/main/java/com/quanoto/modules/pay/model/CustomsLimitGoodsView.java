/*
 * Identifies one goods entry in a limit list by combo id, goods id, sku id and image URL, each
 * stored and returned unchanged by its accessors.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * 跨境限购商品结构
 *
 */
public class CustomsLimitGoodsView implements Serializable, ListItem {
    private static final long serialVersionUID = -1939291023077530695L;
    private String comboId;
    /**
     * int goods id, matching CheckLimitItem and DeliveryGood; it reads 0 when never set.
     */
    private int goodsId;
    private String imageUrl;
    private String skuId;

    public String getComboId() {
        return comboId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

}
