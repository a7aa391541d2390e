/*
 * Serializable list item that pairs a first and a second goods entry with an index and a public
 * brand id. The getters and setters store values as given, so either goods slot may be null when
 * only one has been set.
 */
package com.quanoto.modules.brands.branddetail.model;

import com.quanoto.modules.search.reconstruction.brand.model.BrandListSingleGoods;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class RecommendNoCommentGoodsModel implements ListItem, Serializable {
    private static final long serialVersionUID = -8440306134338309530L;
    private BrandListSingleGoods mFirstGoods;
    private BrandListSingleGoods mSecondGoods;
    private int index;
    /**
     * Public with no accessor; callers assign it directly.
     */
    public long brandId;

    public BrandListSingleGoods getFirstGoods() {
        return mFirstGoods;
    }

    public void setFirstGoods(BrandListSingleGoods mFirstGoods) {
        this.mFirstGoods = mFirstGoods;
    }

    public BrandListSingleGoods getSecondGoods() {
        return mSecondGoods;
    }

    public void setSecondGoods(BrandListSingleGoods mSecondGoods) {
        this.mSecondGoods = mSecondGoods;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
