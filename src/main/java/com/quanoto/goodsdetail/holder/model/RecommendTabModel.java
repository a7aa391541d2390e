/*
 * Holds the same two fields as RecommendGridModel, under its own class for the tab row.
 */
package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the recommend tabs (424).
 */
public class RecommendTabModel extends GoodsDetailModel {
    public com.quanoto.goodsdetail.model.GoodsDetail recommendItem;
    public com.quanoto.goodsdetail.model.RecommendGoods recommendData;
}
