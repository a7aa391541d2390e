package com.quanoto.goodsdetail.holder.model;

import app.ui.corner.ListItem;

import section.TimedSection;

/**
 * Adapter model for the first promotion row (GoodsDetailFirstPromotionView): its text, the page it
 * opens and how the row is drawn.
 */
public class FirstPromotionModel extends TimedSection implements ListItem {
    /** Factory goods get their own background colour. */
    public boolean isFactoryGoods;
    public boolean hasSellingPoints;
    public boolean showTopLine;
    /** Shown as HTML. */
    public String promotionText;
    /** Opened on a tap; without one the row shows no arrow and does nothing. */
    public String promotionUrl;

    /** The old list draws no corner sections, so this row has none. */
    @Override
    public int section() {
        return 0;
    }
}
