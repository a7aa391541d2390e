/*
 * Serializable per-goods postage entry holding an image link, the postage and its explanation, all
 * as strings set and read without conversion.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppOrderPostageGoodsVo implements Serializable {

    private static final long serialVersionUID = 1348732205969735265L;
    //商品的图片
    private String goodsImgUrl;
    //商品的运费
    private String goodsPostage;
    //商品的运费描述
    private String postageReason;

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public String getGoodsPostage() {
        return goodsPostage;
    }

    public String getPostageReason() {
        return postageReason;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    /**
     * Accepts any text, including null or non-numeric values; no parsing happens here.
     */
    public void setGoodsPostage(String goodsPostage) {
        this.goodsPostage = goodsPostage;
    }

    public void setPostageReason(String postageReason) {
        this.postageReason = postageReason;
    }
}
