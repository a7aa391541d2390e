package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the shop section.
 */
public class PopShopModel extends GoodsDetailModel {
    public java.util.List<com.quanoto.goodsdetail.model.RecommendSingleGoods> goodsList;
}
