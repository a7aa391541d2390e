/*
 * Holder for a recommendation block: a title and its list of ListSingleGoods. It is not a
 * CartItem; CartRecommendItem rows carry two ListSingleGoods each.
 */
package com.quanoto.spring.model.cart.guide;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class RecommendItem implements Serializable {
    private String title;
    private List<ListSingleGoods> goods;

    public List<ListSingleGoods> getGoods() {
        return goods;
    }

    public String getTitle() {
        return title;
    }

    public void setGoods(List<ListSingleGoods> goods) {
        this.goods = goods;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
