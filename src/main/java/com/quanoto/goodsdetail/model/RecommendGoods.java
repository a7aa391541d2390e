package com.quanoto.goodsdetail.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

/**
 * A titled list of recommended goods (the detail page's middle recommendation, and the goods
 * offered when this one is out of stock).
 */
public class RecommendGoods implements Serializable {
    private static final long serialVersionUID = -1942381566026617013L;

    public String title;
    public List<RecommendSingleGoods> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The same list as {@link #list}, seen as common list goods (the older recommendation views
     * take it so).
     */
    @SuppressWarnings("unchecked")
    public List<ListSingleGoods> getList() {
        return (List<ListSingleGoods>) (List<?>) list;
    }

    /**
     * Stores the given list as {@link #list}; its items should be {@link RecommendSingleGoods}.
     */
    @SuppressWarnings("unchecked")
    public void setList(List<ListSingleGoods> list) {
        this.list = (List<RecommendSingleGoods>) (List<?>) list;
    }
}
