package com.quanoto.goodsdetail.holder.model;

import app.ui.corner.ListItem;

import section.TimedSection;

/**
 * Adapter model for the title row above the bottom recommendations (GoodsDetailBottomRecTitleView).
 */
public final class BottomRectTitleModel extends TimedSection implements ListItem {

    public enum Status {
        NORMAL,
    }

    /** The title sits in the bottom recommendation section, as the loading row below it (LoadingModel). */
    public Status status = Status.NORMAL;
    /** The row's height in px. */
    public int height;

    @Override
    public int section() {
        return 12;
    }
}
