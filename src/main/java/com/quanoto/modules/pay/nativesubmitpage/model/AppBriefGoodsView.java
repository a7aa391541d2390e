/*
 * Pairs a goods ID with its image URL for brief display. Both fields are reference types and are
 * null until set.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * 商品信息封装类
 *
 */
public class AppBriefGoodsView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 商品图片
     */
    private String imageUrl;

    /**
     * 商品ID
     */
    private Long goodsId;

    /**
     * Boxed Long, so unboxing a never-set ID into a long throws NullPointerException.
     */
    public Long getGoodsId() {
        return goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
