/*
 * List row pairing one ShopFocusedModel with a list of ListSingleGoods, filled through setters and
 * read through getters that treat a missing shop and a missing goods list differently.
 */
package com.quanoto.modules.personalcenter.model.shop;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;
import java.util.List;

public class ShopRecommendModel implements ListItem, Serializable {
    private static final long serialVersionUID = 3488208123579862302L;
    private ShopFocusedModel shop;
    private List<ListSingleGoods> goodsList;

    static {
        ReportUtil.addClassCallTime(2079087251);
        ReportUtil.addClassCallTime(466277509);
    }

    public void setShop(ShopFocusedModel shop) {
        this.shop = shop;
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Never returns null: an unset shop yields a new ShopFocusedModel on each call, and since it
     * is not stored, changes made to it are lost.
     */
    public ShopFocusedModel getShop() {
        return shop == null ? new ShopFocusedModel() : shop;
    }

    /**
     * Unlike getShop, this returns null when no list was set.
     */
    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }
}
