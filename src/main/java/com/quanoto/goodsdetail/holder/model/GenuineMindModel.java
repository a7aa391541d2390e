package com.quanoto.goodsdetail.holder.model;

import com.quanoto.goodsdetail.model.BrandGenuineMindInfo;
import com.quanoto.goodsdetail.model.GoodsDelivery;

import java.util.List;

/**
 * Row of the brand's genuine-goods promise with the goods' trace steps.
 */
public class GenuineMindModel extends GoodsDetailModel {
    public BrandGenuineMindInfo genuineInfo;
    public List<GoodsDelivery.TraceItem> genuineDetail;
}
