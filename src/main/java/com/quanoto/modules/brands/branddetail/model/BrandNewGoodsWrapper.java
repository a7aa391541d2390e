/*
 * Pairs one search goods record with an int new-type value.
 */
package com.quanoto.modules.brands.branddetail.model;

import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;

import java.io.Serializable;

public class BrandNewGoodsWrapper implements Serializable {

    private static final long serialVersionUID = 9114387118680710937L;

    public BrandNewGoodsWrapper(CommonSearchModuleSingleGoodsInfo goods, int newType) {
        this.goods = goods;
        this.newType = newType;
    }

    private CommonSearchModuleSingleGoodsInfo goods;

    private int newType;

    public CommonSearchModuleSingleGoodsInfo getGoods() {
        // When goods is null this builds a new empty CommonSearchModuleSingleGoodsInfo on each
        // call without storing it, so edits to that fallback are lost and two calls return
        // different objects.
        return goods == null ? new CommonSearchModuleSingleGoodsInfo() : goods;
    }

    public int getNewType() {
        return newType;
    }

    public void setGoods(CommonSearchModuleSingleGoodsInfo goods) {
        this.goods = goods;
    }

    public void setNewType(int newType) {
        this.newType = newType;
    }
}
