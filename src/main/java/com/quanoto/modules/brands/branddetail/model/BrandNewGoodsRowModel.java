/*
 * Groups several BrandNewGoodsWrapper entries into one row list item together with an int index;
 * the list is stored as passed, not copied.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class BrandNewGoodsRowModel implements ListItem, Serializable {

    private static final long serialVersionUID = 5614858513463168528L;

    public BrandNewGoodsRowModel(List<BrandNewGoodsWrapper> goodsList, int index) {
        this.goodsList = goodsList;
        // The index is stored unchecked, so any int, including a negative one, is accepted.
        this.index = index;
    }

    private List<BrandNewGoodsWrapper> goodsList;

    private int index;

    public List<BrandNewGoodsWrapper> getGoodsList() {
        return goodsList;
    }

    public int getIndex() {
        return index;
    }

    public void setGoodsList(List<BrandNewGoodsWrapper> goodsList) {
        this.goodsList = goodsList;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
