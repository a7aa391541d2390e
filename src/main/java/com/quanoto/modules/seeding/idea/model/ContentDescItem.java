/*
 * List item for the post's description text, with a flag that records whether a title is present.
 * It reports ContentDescViewHolder's type id and returns null as its item id.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.viewholder.ContentDescViewHolder;

public class ContentDescItem implements BaseItem {

    private static final long serialVersionUID = 4640575082655826575L;

    private String desc;
    /**
     * Defaults to false until setHasTitle is called.
     */
    private boolean hasTitle;

    public String getDesc() {
        return desc;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return ContentDescViewHolder.DESC_ITEM_TYPE;
    }

    public boolean isHasTitle() {
        return hasTitle;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }
}
