package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the deposit and deposit-rule sections.
 */
public class AppointmentModel extends GoodsDetailModel {
    public com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback statusCallback;
}
