package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the multi-piece (virtual goods) section.
 */
public class MultiModel extends GoodsDetailModel {
    public app.goods.track.GoodsTrackListener multiInfo;
    public app.goods.track.GoodsTrackListener multiConfig;
}
