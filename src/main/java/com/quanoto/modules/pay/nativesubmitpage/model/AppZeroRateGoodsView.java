/*
 * Pairs a goods id with an image URL string; both are plain nullable fields with pass-through
 * accessors and no checks.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppZeroRateGoodsView implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so null marks an unset id.
     */
    private Long goodsId;
    private String imageUrl;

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
