package com.quanoto.goodsdetail.holder.model;

import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;

/**
 * Row of the black-card member price bar (BlackGoodsPriceHolder435): the page's vip info, the bar's
 * background image and whether the buyer holds the black card (picks the fallback background).
 * The button and description texts come from the vip layout info.
 */
public class BlackPriceModel extends GoodsDetailModel {
    public AppGoodsDetailVipInfo appGoodsDetailVipInfo;
    public String backgroundUrl;
    public boolean isBlackVip;

    private AppGoodsDetailVipInfo.VipLayoutInfo layoutInfo() {
        return appGoodsDetailVipInfo != null ? appGoodsDetailVipInfo.vipLayoutInfo : null;
    }

    public String getOpenCardText() {
        return layoutInfo() != null ? layoutInfo().openCardText : null;
    }

    public String getOpenCardUrl() {
        return layoutInfo() != null ? layoutInfo().openCardUrl : null;
    }

    public String getSubText() {
        return layoutInfo() != null ? layoutInfo().subText : null;
    }
}
