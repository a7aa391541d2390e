package com.quanoto.goodsdetail.holder.model;

import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener2;
import com.quanoto.sku.datamodel.SkuDataModel;

/**
 * Row of the goods banner: the goods' pictures with their sku, or (isPreview) the one picture the
 * opening page passed before the goods detail is loaded.
 */
public class BannerModel extends GoodsDetailModel {
    public SkuDataModel skuDataModel;
    public GoodsDetailActionListener2 actionListener;
    public String preloadPicUrl;
    public int preloadWidth;
    public int preloadHeight;
}
