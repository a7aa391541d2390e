/*
 * Wraps a list of ListSingleGoods as one row list item; the constructor keeps the given list
 * reference, so later changes to that list show in the row, and the setter replaces it.
 */
package com.quanoto.modules.brands.branddetail.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class BrandRealRankRowModel implements ListItem, Serializable {

    private static final long serialVersionUID = -2200749757989566834L;

    public BrandRealRankRowModel(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
    }

    private List<ListSingleGoods> goodsList;

    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
    }
}
