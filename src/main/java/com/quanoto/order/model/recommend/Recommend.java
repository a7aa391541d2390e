/*
 * Data holder for a recommendation block that pairs a title with a list of goods, usable as a list
 * row because it implements ListItem.
 */
package com.quanoto.order.model.recommend;

import com.quanoto.modules.cart.guide.GoodsWithCommentModel;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * 小猜你喜欢，包括标题和列表
 */
public class Recommend implements Serializable, ListItem {
    private static final long serialVersionUID = -1616254542254109234L;
    private String title;
    /**
     * Goods shown under the title; it stays null until setGoods is called.
     */
    private List<GoodsWithCommentModel> goods;

    public List<GoodsWithCommentModel> getGoods() {
        return goods;
    }

    public String getTitle() {
        return title;
    }

    public void setGoods(List<GoodsWithCommentModel> goods) {
        this.goods = goods;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
