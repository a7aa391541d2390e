/*
 * Wraps one ListSingleGoods as a recommended-goods entry of the first-level sort page.
 */
package com.quanoto.spring.model.sortfirst;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

/**
 * 一级分类页--推荐商品信息
 *
 */
public class SortFirstGoodsItem extends SortFirstBaseItem {

    private static final long serialVersionUID = 2474351813987884403L;

    private ListSingleGoods singleGoods;

    /**
     * Tags the entry TYPE_GOODS, value 3, so a grid holding mixed entries can draw it as goods.
     */
    public SortFirstGoodsItem() {
        setType(TYPE_GOODS);
    }

    public ListSingleGoods getSingleGoods() {
        return singleGoods;
    }

    public void setSingleGoods(ListSingleGoods singleGoods) {
        this.singleGoods = singleGoods;
    }
}
