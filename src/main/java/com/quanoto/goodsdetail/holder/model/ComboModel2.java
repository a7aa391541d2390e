package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the combo (package) section.
 */
public class ComboModel2 extends GoodsDetailModel {
    public com.quanoto.modules.packages.model.ComboListModel comboList;
}
