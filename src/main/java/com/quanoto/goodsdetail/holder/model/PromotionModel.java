package com.quanoto.goodsdetail.holder.model;

import com.quanoto.sku.datamodel.SkuDataModel;

/**
 * Row of the promotion section (424): the promotion card over an optional background image or
 * gradient colours.
 */
public class PromotionModel extends GoodsDetailModel {
    public SkuDataModel skuDataModel;
    public String bgImgUrl;
    public int[] bgColors;
}
