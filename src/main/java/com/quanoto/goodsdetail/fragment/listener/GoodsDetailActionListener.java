package com.quanoto.goodsdetail.fragment.listener;

/**
 * Actions that the goods-detail page takes for its rows (the delivery rows' loading state while
 * the address layer loads).
 */
public interface GoodsDetailActionListener {
    void onShowLoading(boolean needBg);

    void onHideLoading();

    /** Scrolls the page to its picture-and-text detail (pages without one ignore it). */
    default void scrollToGraphicDetail() {
    }
}
