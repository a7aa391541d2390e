/*
 * Carries the tax row's data: the Tax info, goods id, factory-goods flag, a long price and two
 * track listeners.
 */
package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the tax section.
 */
public class TaxModel extends GoodsDetailModel {
    public com.quanoto.goodsdetail.model.Tax taxInfo;
    public long goodsId;
    public boolean isFactoryGoods;
    public app.goods.track.GoodsTrackListener taxExtraInfo;
    public long taxPrice;
    public app.goods.track.GoodsTrackListener taxTip;
}
