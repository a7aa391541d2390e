package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the recommend and ranking tabs: which tab the page asked for (flag), the ranking and the
 * recommended goods.
 */
public class RecommendModel extends GoodsDetailModel {
    public int flag;
    public com.quanoto.goodsdetail.model.RankGoods recommendTabData;
    public com.quanoto.goodsdetail.model.RecommendGoods rankTabData;
}
