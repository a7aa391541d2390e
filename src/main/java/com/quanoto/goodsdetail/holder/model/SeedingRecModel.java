package com.quanoto.goodsdetail.holder.model;

import com.quanoto.goodsdetail.model.GoodsDetailSeedingRec;

/**
 * Row of the content articles that recommend the goods; newStyle gives the row its side offsets.
 */
public class SeedingRecModel extends GoodsDetailModel {
    public GoodsDetailSeedingRec seedingRec;
    public boolean newStyle;
}
