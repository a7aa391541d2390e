/*
 * A final serializable holder for one goods entry: a boxed id, an image string and an already
 * formatted price string, each with a plain getter and setter.
 */
package com.quanoto.modules.personalcenter.model.redenvelopes;

import java.io.Serializable;

public final class PersonalCenterRedEnvelopesGoodsModel implements Serializable {
    /**
     * 商品ID
     */
    private Long goodsId = 0L;
    /**
     * 商品图片
     */
    private String goodsImg;
    /**
     * 价格字符串
     */
    private String price;

    public final Long getGoodsId() {
        return this.goodsId;
    }

    public final void setGoodsId(Long l) {
        this.goodsId = l;
    }

    public final String getGoodsImg() {
        return this.goodsImg;
    }

    public final void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public final String getPrice() {
        return this.price;
    }

    public final void setPrice(String price) {
        this.price = price;
    }
}
