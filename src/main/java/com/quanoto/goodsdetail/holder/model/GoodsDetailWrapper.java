package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the title, sub title, sale info and detail sections of the 424 list.
 */
public class GoodsDetailWrapper extends GoodsDetailModel {
    public String preViewData;
}
