/*
 * Holds the content of one ranking description row in an adapter list: a history description,
 * auto-billboard tips text, a goods count and a more flag, each read and written through plain
 * accessors.
 */
package com.quanoto.modules.seeding.ranking.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.ranking.holder.GarsaZaTypeViewHolder;

/**
 * Ranking description row. Its item type is GarsaZaTypeViewHolder.LAYOUT_ID, so this row is
 * matched with that holder. goodsCount and isMore default to 0 and false until set.
 */
public class RankingDesc implements BaseItem {
    private static final long serialVersionUID = -1769922241144280466L;

    private String historyDesc;
    private boolean isMore;
    private int goodsCount;
    private String autoBillboardTips;

    public String getAutoBillboardTips() {
        return autoBillboardTips;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getHistoryDesc() {
        return historyDesc;
    }

    public boolean isMore() {
        return isMore;
    }

    @Override
    public String getItemId() {
        // Always null, so this row gives the adapter no item id to key on.
        return null;
    }

    @Override
    public int getItemType() {
        return GarsaZaTypeViewHolder.LAYOUT_ID;
    }

    public void setAutoBillboardTips(String autoBillboardTips) {
        this.autoBillboardTips = autoBillboardTips;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setHistoryDesc(String historyDesc) {
        this.historyDesc = historyDesc;
    }

    /**
     * The setter is named setMore but writes isMore, so the boolean property pair is isMore() and
     * setMore().
     */
    public void setMore(boolean more) {
        isMore = more;
    }
}
