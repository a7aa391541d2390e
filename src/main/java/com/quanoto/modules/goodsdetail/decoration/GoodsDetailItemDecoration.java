package com.quanoto.modules.goodsdetail.decoration;

/**
 * The spacing of the goods page's horizontal lists: 10dp between items and 15dp at both ends,
 * as the experience list gives {@link com.quanoto.modules.goodsdetail.adapter.GoodsDetailItemDecoration}.
 */
public class GoodsDetailItemDecoration extends com.quanoto.modules.goodsdetail.adapter.GoodsDetailItemDecoration {

    public GoodsDetailItemDecoration() {
        super(10, 15, false);
    }
}
