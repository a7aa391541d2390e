package com.quanoto.goodsdetail.holder.model;

/**
 * Divider row: its size, margins and background (a colour, colours, an image or a drawable).
 */
public class LineModel extends GoodsDetailModel {
    public int width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    public int height;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
    public int bgColor;
    public String bgImgUrl;
    public int bgResId;
    public int[] gradientColors;
    public android.graphics.drawable.GradientDrawable.Orientation gradientOrientation;
}
