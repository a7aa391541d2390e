package com.quanoto.goodsdetail.holder.model;

/**
 * Row that hosts the goods page's Weex fragment.
 */
public class WeexModel extends GoodsDetailModel {
}
