/*
 * Mutable parameter holder that is passed to GoodsImageLabelView.setData to describe how one goods
 * image and its labels are drawn. Callers build it with the goods model, position and index, then
 * chain the fluent setters, each of which assigns one field and returns this, as ThreeGoodsView
 * does. Fields left unset keep Java defaults: false, 0 or null. The exceptions are showPriceTag
 * and showTitle, which start true. A few fields have no setter and can only be assigned directly.
 */
package com.quanoto.modules.brick.goods.goodsview;

import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.DirectlyBelowTag;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public class GoodsLabelParams {
    public int position;
    public int index;
    public ListSingleGoods goods;
    public boolean showBorder;
    public boolean showIcon;
    public boolean showPrice;
    /**
     * Starts true, so the price tag shows unless setShowPriceTag(false) is called.
     */
    public boolean showPriceTag = true;
    public String labelText;
    public boolean showBadge;
    public DirectlyBelowTag directlyBelowTag;
    /**
     * Starts true and has no setter, so it can only be turned off by assigning the field directly.
     */
    public boolean showTitle = true;
    public int labelRadius;
    public int labelSize;
    public int maxLabelCount;
    public int labelSpacing;
    public int labelOffsetX;
    public int labelOffsetY;
    /** The image's foreground tint, a color resource id; 0 for none. */
    public int foregroundColor;
    public GoodsImageLabelView.UpLeftType upLeftType;
    public GoodsImageLabelView.LabelType labelType;
    public GoodsImageLabelView.ForeshowType foreshowType;

    /**
     * Only the model and its two slot numbers are required. Every other option is optional and can
     * be set by chaining the setters below.
     */
    public GoodsLabelParams(ListSingleGoods goods, int position, int index) {
        this.goods = goods;
        this.position = position;
        this.index = index;
    }

    public GoodsLabelParams setDirectlyBelowTag(DirectlyBelowTag directlyBelowTag) {
        this.directlyBelowTag = directlyBelowTag;
        return this;
    }

    public GoodsLabelParams setRadius(int radius) {
        labelRadius = radius;
        return this;
    }

    public GoodsLabelParams setLabelType(GoodsImageLabelView.LabelType type) {
        labelType = type;
        return this;
    }

    public GoodsLabelParams setSpacing(int spacing) {
        labelSpacing = spacing;
        return this;
    }

    public GoodsLabelParams setMaxLabelCount(int count) {
        maxLabelCount = count;
        return this;
    }

    /**
     * Needed only to turn the price tag off, because the field already starts true.
     */
    public GoodsLabelParams setShowPriceTag(boolean bl){
        showPriceTag = bl;
        return this;
    }

    public GoodsLabelParams setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        return this;
    }

    public GoodsLabelParams setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        return this;
    }

    public GoodsLabelParams setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }
    public GoodsLabelParams setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
        return this;
    }

    public GoodsLabelParams setLabelText(String text){
        this.labelText = text;
        return this;
    }

    public GoodsLabelParams setOffsetY(int offset) {
        labelOffsetY = offset;
        return this;
    }

    public GoodsLabelParams setOffsetX(int offset) {
        labelOffsetX = offset;
        return this;
    }

    /**
     * Returns this like the other setters, so it can appear anywhere in a chain.
     */
    public GoodsLabelParams setUpLeftType(GoodsImageLabelView.UpLeftType upLeftType){
        this.upLeftType = upLeftType;
        return this;
    }

}
