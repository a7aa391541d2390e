package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the sections that show the goods detail itself (title, price, sub title, labels, key properties, sale info, notice, excerpt, coupons, members, delivery); its modelType picks the holder.
 */
public class CouponModel extends GoodsDetailModel {
    public String previewTitle;
    public String previewPrice;
    /** Member row: the background image and the colours the row shows until (or without) it, as the old detail page sets them. */
    public String bgImage;
    public int[] colors;
}
