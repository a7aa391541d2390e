package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the combo (package) section of the 424 list.
 */
public class ComboModel extends GoodsDetailModel {
    public com.quanoto.modules.packages.model.ComboListModel comboData;
}
