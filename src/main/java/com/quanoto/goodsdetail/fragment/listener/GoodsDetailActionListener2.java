package com.quanoto.goodsdetail.fragment.listener;

/**
 * Actions that the goods-detail page takes for its rows (the back-to-top button).
 */
public interface GoodsDetailActionListener2 {
    void onScrollToTop();
}
