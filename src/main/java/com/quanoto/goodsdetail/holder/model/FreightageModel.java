/*
 * A plain holder for the freight row: two delivery records and one goods detail, on top of the
 * inherited row fields.
 */
package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the freight section.
 */
public class FreightageModel extends GoodsDetailModel {
    public com.quanoto.goodsdetail.model.GoodsDelivery freightage;
    public com.quanoto.goodsdetail.model.GoodsDelivery freightageInfo;
    public com.quanoto.goodsdetail.model.GoodsDetail deliveryInfo;
}
