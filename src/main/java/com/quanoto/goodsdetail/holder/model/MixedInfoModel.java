/*
 * Holds what the mixed base-info row binds: its item list, its title, the goods id and a track
 * listener.
 */
package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the mixed base-info section.
 */
public class MixedInfoModel extends GoodsDetailModel {
    public java.util.List<com.quanoto.goodsdetail.model.GoodsMixedBaseInfoItem> mixedInfoList;
    public com.quanoto.goodsdetail.model.Tax mixedInfoTitle;
    public long goodsId;
    public app.goods.track.GoodsTrackListener skuDataModel;
}
