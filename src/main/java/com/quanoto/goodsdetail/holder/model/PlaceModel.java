package com.quanoto.goodsdetail.holder.model;

/**
 * An empty row that keeps a place in the list (PlaceHolder binds nothing into it).
 */
public class PlaceModel extends GoodsDetailModel {
}
