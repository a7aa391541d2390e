/*
 * List row pairing one BrandFocusedModel with a list of ListSingleGoods, both filled through
 * setters; the getters below treat a missing brand and a missing goods list differently.
 */
package com.quanoto.modules.personalcenter.model.brand;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;
import java.util.List;

public class BrandRecommendModel implements ListItem,Serializable {
    private static final long serialVersionUID = 7980171993927006040L;
    private BrandFocusedModel brand;
    private List<ListSingleGoods> goodsList;

    static {
        ReportUtil.addClassCallTime(1315082531);
        ReportUtil.addClassCallTime(466277509);
    }

    public void setBrand(BrandFocusedModel brand) {
        this.brand = brand;
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Never returns null: an unset brand yields a new BrandFocusedModel on each call, and since it
     * is not stored, changes made to it are lost.
     */
    public BrandFocusedModel getBrand() {
        return brand == null ? new BrandFocusedModel() : brand;
    }

    /**
     * Unlike getBrand, this returns null when no list was set.
     */
    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }
}
