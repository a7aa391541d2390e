/*
 * Recommended-goods model that adds a version switch and a utScm string, and renames the inherited
 * list accessors.
 */
package com.quanoto.goodsdetail.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.util.List;

public class CenterRecGoodsModel extends RecommendGoods {
    public boolean switchToCenterRecNewVersion;
    public String utScm;

    /**
     * Delegates to the inherited setList, so both accessor pairs share one list.
     */
    public void setRecGoodsList(List<ListSingleGoods> recGoodsList) {
        setList(recGoodsList);
    }

    public List<ListSingleGoods> getRecGoodsList() {
        return getList();
    }
}
