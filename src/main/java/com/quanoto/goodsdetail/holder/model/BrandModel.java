/*
 * Carries a brand section row's data: one brand and a list of brands.
 */
package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the brand section.
 */
public class BrandModel extends GoodsDetailModel {
    public com.quanoto.goodsdetail.model.GoodsBrand skuDataModel;
    public java.util.List<com.quanoto.goodsdetail.model.GoodsBrand> brandList;
}
