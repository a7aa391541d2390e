/*
 * Carries a comment section row's data: the goods' comment info, a sku data model and a boolean
 * flag.
 */
package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the comment section.
 */
public class CommentModel extends GoodsDetailModel {
    public com.quanoto.goodsdetail.model.GoodsDetailComment skuDataModel;
    public com.quanoto.sku.datamodel.SkuDataModel commentData;
    public boolean extraParams;
}
