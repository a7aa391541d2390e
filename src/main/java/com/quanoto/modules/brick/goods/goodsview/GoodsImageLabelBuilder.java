package com.quanoto.modules.brick.goods.goodsview;

import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.DirectlyBelowTag;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

/**
 * {@link GoodsLabelParams} for a goods image of a given size, with the switches of the labels
 * drawn on it. Fields are public; the setters and enable* methods return this for chaining, and
 * {@link #build()} returns the params to pass to the view's setData. Position and index are 0.
 */
public class GoodsImageLabelBuilder extends GoodsLabelParams {

    public int imageWidth;
    public int imageHeight;

    public boolean showLabel;
    public boolean showExtraLabel;
    public boolean showUpLeftLabel;
    public boolean showBottomLabel;
    public boolean showDirectlyBelow;
    public boolean showGoodsPicFans;
    public boolean showCollect;
    public boolean showSoldOutCover;
    public boolean showCountryFlag;
    public boolean showActivityLabel;
    public boolean showTopRightLabel;

    /** Switches of the single-column (type 1) list item. */
    public boolean typeOneStyle;
    public boolean typeOneLabels;
    public boolean showTimingSale;

    /** Corner radii of the image, in px. */
    public int topLeftRadius;
    public int topRightRadius;

    public GoodsImageLabelBuilder(ListSingleGoods goods, int imageWidth, int imageHeight) {
        super(goods, 0, 0);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public GoodsImageLabelBuilder setLabelType(GoodsImageLabelView.LabelType type) {
        super.setLabelType(type);
        return this;
    }

    @Override
    public GoodsImageLabelBuilder setUpLeftType(GoodsImageLabelView.UpLeftType upLeftType) {
        super.setUpLeftType(upLeftType);
        return this;
    }

    @Override
    public GoodsImageLabelBuilder setDirectlyBelowTag(DirectlyBelowTag directlyBelowTag) {
        super.setDirectlyBelowTag(directlyBelowTag);
        return this;
    }

    public GoodsImageLabelBuilder enableLabels() {
        showLabel = true;
        return this;
    }

    public GoodsImageLabelBuilder enableUpLeftLabel() {
        showUpLeftLabel = true;
        return this;
    }

    public GoodsImageLabelBuilder enableDirectlyBelowTag() {
        showDirectlyBelow = true;
        return this;
    }

    public GoodsImageLabelBuilder enableBottomLabel() {
        showBottomLabel = true;
        return this;
    }

    public GoodsImageLabelBuilder setTopLeftRadius(int radius) {
        topLeftRadius = radius;
        return this;
    }

    public GoodsImageLabelBuilder setTopRightRadius(int radius) {
        topRightRadius = radius;
        return this;
    }

    public GoodsImageLabelBuilder setTypeOneStyle(boolean typeOneStyle) {
        this.typeOneStyle = typeOneStyle;
        return this;
    }

    public GoodsImageLabelBuilder setTypeOneLabels(boolean typeOneLabels) {
        this.typeOneLabels = typeOneLabels;
        return this;
    }

    public GoodsImageLabelBuilder setShowTimingSale(boolean showTimingSale) {
        this.showTimingSale = showTimingSale;
        return this;
    }

    /** The view shows the video icon by showPrice. */
    public GoodsImageLabelBuilder setShowVideoIcon(boolean showVideoIcon) {
        this.showPrice = showVideoIcon;
        return this;
    }

    /** The up-left text tag (labelText); null shows none. */
    public GoodsImageLabelBuilder setUpLeftTag(String tag) {
        this.labelText = tag;
        return this;
    }

    public GoodsLabelParams build() {
        return this;
    }
}
