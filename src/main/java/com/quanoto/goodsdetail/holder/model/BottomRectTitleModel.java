package com.quanoto.goodsdetail.holder.model;

import app.ui.corner.ListItem;

/**
 * Adapter model for the title row above the bottom recommendations (GoodsDetailBottomRecTitleView).
 */
public final class BottomRectTitleModel implements ListItem {

    public enum Status {
        NORMAL,
    }
}
