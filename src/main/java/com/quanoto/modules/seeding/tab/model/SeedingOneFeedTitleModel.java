/*
 * Marks a title row in the one-column feed, typed by SeedingOneFeedTitleViewHolder.layoutResId;
 * setId returns this so calls can be chained.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedTitleViewHolder;

public class SeedingOneFeedTitleModel implements BaseItem {
    private static final long serialVersionUID = -167764334439637496L;

    private String id;

    @Override
    public String getItemId() {
        // Always null, whatever the id field holds, so title rows cannot be told apart by item id.
        return null;
    }

    @Override
    public int getItemType() {
        return SeedingOneFeedTitleViewHolder.layoutResId;
    }

    public String getId() {
        return id;
    }

    public SeedingOneFeedTitleModel setId(String id) {
        this.id = id;
        return this;
    }
}
