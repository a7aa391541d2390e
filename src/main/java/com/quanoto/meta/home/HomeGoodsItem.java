/*
 * Home-page list entry that wraps a single Goods object, supplied through the constructor or
 * setter and returned as is.
 */
package com.quanoto.meta.home;

import com.quanoto.meta.Goods;

public class HomeGoodsItem implements HomeItem {
    private Goods goods;

    public HomeGoodsItem() {
    }

    public HomeGoodsItem(Goods goods) {
        this.goods = goods;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }
}
