package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.ranking.holder.GarsaZaOldPopViewHolder;

/**
 * One past edition of an automatic ranking list (IdeaData.historyGoods). Shown as a row of the
 * history popup (GarsaZaOldPopViewHolder); the selected one is the edition on screen, and its
 * history number goes into the share link and the reload request.
 */
public class HistoryGood implements BaseItem {
    private static final long serialVersionUID = 1L;

    private String title;
    private String history;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getItemId() {
        return history;
    }

    @Override
    public int getItemType() {
        return GarsaZaOldPopViewHolder.LAYOUT_ID;
    }
}
