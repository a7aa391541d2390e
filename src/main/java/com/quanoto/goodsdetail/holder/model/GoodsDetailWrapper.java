package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the title, sub title, sale info and detail sections of the 424 list.
 */
public class GoodsDetailWrapper extends GoodsDetailModel {
    public String preViewData;
    /** Web detail row (modelType 24) of the 4.17 page: told when its web tabs are tapped. */
    public com.quanoto.goodsdetail.widget.GoodsDetailWebTabView.OnTabSelectListener webTabListener;
}
