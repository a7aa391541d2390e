package com.quanoto.goodsdetail.widget.item.model;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PushGoodsArticleVoList;

import app.ui.corner.TypedItem;

/**
 * One article of the goods page's content recommendation: type 5 in a row of several (titles on
 * one line when isSingleLine), type 6 when it is the only one.
 */
public class SeedingRecItemData implements TypedItem {
    public PushGoodsArticleVoList article;
    public GoodsDetail goodsDetail;
    public boolean hasLeftRightOffset;
    public boolean isSingleLine;
    public int type;

    @Override
    public int type() {
        return type;
    }
}
