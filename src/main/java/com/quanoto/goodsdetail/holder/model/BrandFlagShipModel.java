package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the flagship-shop goods strip (BrandFlagShipHolder424).
 */
public class BrandFlagShipModel extends GoodsDetailModel {
    public java.util.List<com.quanoto.goodsdetail.model.RecommendSingleGoods> skuDataModel;
}
