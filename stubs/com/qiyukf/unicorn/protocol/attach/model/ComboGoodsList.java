// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): one goods entry of a recommended
// combo (ComboRecommendAttachment fills it from the combo's "comboGoodsList").
package com.qiyukf.unicorn.protocol.attach.model;

import java.io.Serializable;

public class ComboGoodsList implements Serializable {
    private int goodsAmount;
    private String imageUrl;
    private int goodsId;

    public int getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
