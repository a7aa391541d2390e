package com.quanoto.goodsdetail.holder.model;

import com.quanoto.goodsdetail.model.GoodsDetailAsk;

import section.TimedSection;

/**
 * Row of the questions section. Its goods field is the section's question data (the old holders
 * read it as goodsDetail, the 424 holder as goodsDetailAsk).
 */
public class AskModel extends TimedSection {
    public int section;
    public GoodsDetailAsk goodsDetail;
    public GoodsDetailAsk goodsDetailAsk;

    @Override
    public int section() {
        return section;
    }
}
