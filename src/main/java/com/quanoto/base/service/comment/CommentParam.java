/*
 * Serializable parameter bundle for a review. The constructor sets the goods id, sku id, image URL
 * and title text. hasCommented starts false and changes only through its setter.
 */
package com.quanoto.base.service.comment;

import java.io.Serializable;

/**
 * 评价传参
 */
public class CommentParam implements Serializable {
    /**
     * 商品id（必填）
     */
    String goodsId;
    /**
     * 默认的skuId
     */
    String skuId;
    /**
     * 商品头图（必填）
     */
    String imageUrl;
    /**
     * 标题
     */
    String content;
    /**
     * Not taken by the constructor, so it is false until setHasCommented is called.
     */
    boolean hasCommented;

    /**
     * No argument is checked: nulls are stored as given, including for the two fields documented
     * as required.
     */
    public CommentParam(String goodsId, String skuId, String imageUrl, String content) {
        this.goodsId = goodsId;
        this.skuId = skuId;
        this.imageUrl = imageUrl;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSkuId() {
        return skuId;
    }

    public boolean isHasCommented() {
        return hasCommented;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setHasCommented(boolean hasCommented) {
        this.hasCommented = hasCommented;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
