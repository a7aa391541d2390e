/*
 * Wraps one SearchListSingleGoods for a list, together with an int type, a click-dot position and
 * a public scmInfo string. As a BaseItem it has no item id and a fixed item type, which
 * SearchEnterBrandItem overrides.
 */
package com.quanoto.modules.search.model.brand;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;

public class SearchGoodsItem implements BaseItem {

    private static final long serialVersionUID = 4155652823888652402L;
    private SearchListSingleGoods goodsModuleItem;
    /**
     * Separate from getItemType, which ignores this field and always returns the same constant.
     */
    private int type;
    private int positionForClickDot;
    /**
     * Public with no accessor, so it is read and written directly.
     */
    public String scmInfo;

    public SearchListSingleGoods getGoodsModuleItem() {
        return goodsModuleItem;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return 201904082;
    }

    public int getPositionForClickDot() {
        return positionForClickDot;
    }

    public int getType() {
        return type;
    }

    public void setGoodsModuleItem(SearchListSingleGoods goodsModuleItem) {
        this.goodsModuleItem = goodsModuleItem;
    }

    public void setPositionForClickDot(int positionForClickDot) {
        this.positionForClickDot = positionForClickDot;
    }

    public void setType(int type) {
        this.type = type;
    }


}
