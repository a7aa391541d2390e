package com.quanoto.goodsdetail.holder.model;

import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.goodsdetail.model.GoodsHuabeiInfo;
import com.quanoto.sku.datamodel.SkuDataModel;

/**
 * Row of the installment (huabei) block: the goods' installment info, its sku, and the listener
 * that hears the buy started from the block.
 */
public class HuabeiModel extends GoodsDetailModel {
    public GoodsHuabeiInfo huabeiInfo;
    public SkuDataModel skuDataModel;
    public ActivityResultCallback huabeiCallback;
}
