package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the factory goods selling points.
 */
public class SellingPointsModel extends GoodsDetailModel {
    public java.util.List<com.quanoto.goodsdetail.model.FactoryStoreGoods.SellingPoint> sellingPoints;
}
