/*
 * Pairs one brand's BasicBrandInfo with the SearchGoodsItem list that goes with it, and declares
 * ListItem as SimilarGoodsData does. Both fields stay null until set.
 */
package com.quanoto.modules.search.model.brand;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class StrollBrandItem implements Serializable, ListItem {

    private static final long serialVersionUID = 3001783595644845976L;
    private BasicBrandInfo brandInfo;
    private List<SearchGoodsItem> goodsItems;

    public BasicBrandInfo getBrandInfo() {
        return brandInfo;
    }

    public List<SearchGoodsItem> getGoodsItems() {
        return goodsItems;
    }

    public void setBrandInfo(BasicBrandInfo brandInfo) {
        this.brandInfo = brandInfo;
    }

    public void setGoodsItems(List<SearchGoodsItem> goodsItems) {
        this.goodsItems = goodsItems;
    }
}
