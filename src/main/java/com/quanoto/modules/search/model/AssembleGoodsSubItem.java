/*
 * A serializable goods entry for the multi-item goods card. It extends ListSingleGoods with a
 * unit-count text, a bottom tag, the query, and tracking fields. type() takes its list style from
 * SearchItemType.getItemStyle() instead of a fixed value.
 */
package com.quanoto.modules.search.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.style.SearchItemType;

import java.io.Serializable;

public class AssembleGoodsSubItem extends ListSingleGoods implements Serializable {

    private static final long serialVersionUID = 9208891658600564711L;

    private String goodsNumUnitInfo;
    private BottomTagBean bottomTag;
    /**
     * Passed to the card's SkipAction as its scm value on click.
     */
    public String scmInfo;
    private String query;
    public String srId;
    /**
     * When false, BaseSearchGoodsMultipleItem.setData sets this item's comment count text to null.
     */
    public boolean showComment;
    /**
     * Defaults to true, so a divider line is shown unless a caller turns it off.
     */
    public boolean isShowLine = true;

    public BottomTagBean getBottomTag() {
        return bottomTag;
    }

    public String getGoodsNumUnitInfo() {
        return goodsNumUnitInfo;
    }

    public String getQuery() {
        return query;
    }

    public void setBottomTag(BottomTagBean bottomTag) {
        this.bottomTag = bottomTag;
    }

    public void setGoodsNumUnitInfo(String goodsNumUnitInfo) {
        this.goodsNumUnitInfo = goodsNumUnitInfo;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public int type() {
        return SearchItemType.getItemStyle();
    }

}
