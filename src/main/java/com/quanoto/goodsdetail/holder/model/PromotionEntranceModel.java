package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the promotion entrance.
 */
public class PromotionEntranceModel extends GoodsDetailModel {
    public com.quanoto.goodsdetail.model.GoodsPromotion goodsPromotion;
    public long goodsId;
}
