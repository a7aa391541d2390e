package com.quanoto.goodsdetail.model;

import com.quanoto.modules.main.csection.model.RecFeedModel;

import java.io.Serializable;

import section.TimedSection;

/**
 * A card of the goods page's bottom recommendation (two a row): the feed item BottomRecDxHolder
 * shows.
 */
public class BottomRecDxModel extends TimedSection implements Serializable {
    private static final long serialVersionUID = 1L;
    public RecFeedModel recData;

    public BottomRecDxModel(RecFeedModel recData) {
        this.recData = recData;
    }

    @Override
    public int section() {
        // The bottom-recommendation section, as LoadingModel's.
        return 12;
    }
}
