/*
 * Data for the post's title row: the title, exCellentComText, processDesc with its int
 * processState, and three flags for showSku, hideLine and isAutoBill. It reports
 * ContentTitleViewHolder's type id and returns null as its item id. All fields are plain values
 * with getters and setters and no checks, so null strings pass through unchanged.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.viewholder.ContentTitleViewHolder;

public class ContentTitleItem implements BaseItem {

    private static final long serialVersionUID = 8180309301313940376L;

    private String title;
    private String exCellentComText;
    private String processDesc;
    /**
     * Defaults to 0 until setProcessState is called; no range is enforced.
     */
    private int processState;
    /**
     * All three flags default to false until their setters run.
     */
    private boolean showSku;
    private boolean hideLine;
    /**
     * Its accessors drop the "is" from the field name: isAutoBill() reads it and setAutoBill()
     * writes it.
     */
    private boolean isAutoBill;

    public String getExCellentComText() {
        return exCellentComText;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return ContentTitleViewHolder.itemType;
    }

    public String getProcessDesc() {
        return processDesc;
    }

    public int getProcessState() {
        return processState;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAutoBill() {
        return isAutoBill;
    }

    public boolean isHideLine() {
        return hideLine;
    }

    public boolean isShowSku() {
        return showSku;
    }

    public void setAutoBill(boolean autoBill) {
        isAutoBill = autoBill;
    }

    public void setExCellentComText(String exCellentComText) {
        this.exCellentComText = exCellentComText;
    }

    public void setHideLine(boolean hideLine) {
        this.hideLine = hideLine;
    }

    public void setProcessDesc(String processDesc) {
        this.processDesc = processDesc;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public void setShowSku(boolean showSku) {
        this.showSku = showSku;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
