package com.quanoto.goodsdetail.holder.model;

import app.activity2.ActivityResultListener;
import com.quanoto.sku.datamodel.SkuDataModel;

/**
 * Row of the sku entrance (modelType 17, adding to the cart through addCartListener) or of the
 * installment entrance (modelType 18, refreshing the page through extraData).
 */
public class InstallmentModel extends GoodsDetailModel {
    public SkuDataModel skuDataModel;
    public ActivityResultListener addCartListener;
}
