package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the buy-list (inventory) section.
 */
public class InventoryModel extends GoodsDetailModel {
    public com.quanoto.goodsdetail.model.GoodsDetailBuyListModel inventory;
}
