/*
 * Holds one GoodsDetail and one RecommendGoods for a recommend-grid row; it has no logic.
 */
package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the recommend grid (448).
 */
public class RecommendGridModel extends GoodsDetailModel {
    public com.quanoto.goodsdetail.model.GoodsDetail recommendItem;
    public com.quanoto.goodsdetail.model.RecommendGoods recommendData;
}
