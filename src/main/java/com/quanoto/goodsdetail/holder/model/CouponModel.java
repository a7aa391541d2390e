package com.quanoto.goodsdetail.holder.model;

import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener;

/**
 * Row of the sections that show the goods detail itself (title, price, sub title, labels, key properties, sale info, notice, excerpt, coupons, members, delivery); its modelType picks the holder.
 */
public class CouponModel extends GoodsDetailModel {
    public String previewTitle;
    public String previewPrice;
    /** Member row: the background image and the colours the row shows until (or without) it, as the old detail page sets them. */
    public String bgImage;
    public int[] colors;
    /** Delivery row: the page's loading state while the address layer loads (the refresh for a new address is extraData). */
    public GoodsDetailActionListener deliveryOption;
}
