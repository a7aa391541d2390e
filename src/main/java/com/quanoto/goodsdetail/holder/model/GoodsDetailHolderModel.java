package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the deposit, time-sale and promotion-countdown sections.
 */
public class GoodsDetailHolderModel extends GoodsDetailModel {
    public com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback statusCallback;
    /** The row is drawn in the 424 style. */
    public boolean extraData;
    /** The colour style of the countdown strip. */
    public int extraParam;
}
