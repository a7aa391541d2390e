package com.quanoto.goodsdetail.holder.model;

import app.activity2.ActivityResultListener;
import com.quanoto.goodsdetail.model.GoodsHuabeiInfo;
import com.quanoto.sku.datamodel.SkuDataModel;

/**
 * Row of the installment (huabei) block: the goods' installment info, its sku, and the listener
 * that hears the buy started from the block.
 */
public class HuabeiModel extends GoodsDetailModel {
    public GoodsHuabeiInfo huabeiInfo;
    public SkuDataModel skuDataModel;
    public ActivityResultListener huabeiCallback;
}
