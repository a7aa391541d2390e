package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the delivery (address) section; GoodsDetailMultiAdapter.refreshTypedItem changes its subType.
 */
public class DeliveryModel extends GoodsDetailModel {
    public app.popup2.AddressPopup.AddressCallback skuDataModel;
    public int subType;
}
