package com.quanoto.goodsdetail.holder.model;

import com.quanoto.goodsdetail.model.GoodsIllustrate;

/**
 * Row of the goods illustrate section: the goods' illustrate and its goods id.
 */
public class IllustrateModel extends GoodsDetailModel {
    public long goodsId;
    public GoodsIllustrate illustrate;
}
