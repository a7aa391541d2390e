/*
 * Carries two parallel groups of fields, each a GoodsNoWorryInfo, a GoodsIllustrate, a long and a
 * String; nothing here links, fills or checks them.
 */
package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the no-worry service section.
 */
public class NoWorryModel extends GoodsDetailModel {
    public com.quanoto.goodsdetail.model.GoodsNoWorryInfo goodsNoWorryInfo;
    public com.quanoto.goodsdetail.model.GoodsIllustrate noWorryExtra;
    public long goodsId;
    public String scmInfo;
    public com.quanoto.goodsdetail.model.GoodsNoWorryInfo serviceInfo;
    public com.quanoto.goodsdetail.model.GoodsIllustrate serviceTitle;
    public long serviceConfig;
    public String utScm;
}
