/*
 * Bundles request parameters for fetching one goods entry: a numeric goods id, a string sku id and
 * a nested OrderFormGoodsCreditsDetailView, each stored and returned as given by its accessors.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * app获取拓客商品的参数Dto
 *
 */
public class AppOrderFormGoodsCreditsDetailParamDto implements Serializable{
    private static final long serialVersionUID = 8862676610055058788L;
    /**
     * Primitive long, so it reads 0 rather than null when never set.
     */
    private long goodsId;

    private String skuId;

    /**
     * app获取goodsId及skuId的Dto
     */
    private OrderFormGoodsCreditsDetailView formGoodsCreditsDetailParamDto;

    public OrderFormGoodsCreditsDetailView getFormGoodsCreditsDetailParamDto() {
        return formGoodsCreditsDetailParamDto;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setFormGoodsCreditsDetailParamDto(OrderFormGoodsCreditsDetailView formGoodsCreditsDetailParamDto) {
        this.formGoodsCreditsDetailParamDto = formGoodsCreditsDetailParamDto;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

}
