/*
 * Describes one goods entry: id, image URL, name, sku id, a float amount and a nested
 * OrderFormGoodsCreditsDetailView. Accessors only copy values in and out, so nothing here checks
 * that the nested view agrees with the top-level ids.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

public class AppOrderFormGoodsCreditsDetailView implements Serializable {

    private static final long serialVersionUID = -6842186724345387578L;
    /**
     * 拓客商品编号
     */
    private long goodsId;

    /**
     * 图片链接
     */
    private String imageUrl;

    /**
     * 拓客商品名称
     */
    private String goodsName;

    /**
     * 拓客商品skuId
     */
    private String skuId;


    /**
     * 实际优惠金额
     */
    private float tempCurrentPrice;

    /**
     * app用的拓客返回的dto
     */
    private OrderFormGoodsCreditsDetailView orderFormGoodsCreditsDetailView;

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public OrderFormGoodsCreditsDetailView getOrderFormGoodsCreditsDetailView() {
        return orderFormGoodsCreditsDetailView;
    }

    public String getSkuId() {
        return skuId;
    }

    /**
     * Float holds the amount in binary floating point, so a value like 0.1 is approximate and
     * digits beyond about seven significant places are lost.
     */
    public float getTempCurrentPrice() {
        return tempCurrentPrice;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The parameter is named formGoodsCreditsDetailView, but it is stored in
     * orderFormGoodsCreditsDetailView, the field that getOrderFormGoodsCreditsDetailView returns.
     */
    public void setOrderFormGoodsCreditsDetailView(OrderFormGoodsCreditsDetailView formGoodsCreditsDetailView) {
        this.orderFormGoodsCreditsDetailView = formGoodsCreditsDetailView;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTempCurrentPrice(float tempCurrentPrice) {
        this.tempCurrentPrice = tempCurrentPrice;
    }
}
