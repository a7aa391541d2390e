/*
 * Row that carries a list of goods into the BaseItem adapter under the fixed item type -20, with a
 * null item id.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.util.List;

public class RelatedGoodItem implements BaseItem {
    private static final long serialVersionUID = -469761582088106330L;
    private List<ListSingleGoods> relatedGoods;

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return -20;
    }

    public List<ListSingleGoods> getRelatedGoods() {
        return relatedGoods;
    }

    /**
     * Returns this, so the item can be created and filled in one expression, for example new
     * RelatedGoodItem().setRelatedGoods(goods).
     */
    public RelatedGoodItem setRelatedGoods(List<ListSingleGoods> relatedGoods) {
        this.relatedGoods = relatedGoods;
        return this;
    }
}
