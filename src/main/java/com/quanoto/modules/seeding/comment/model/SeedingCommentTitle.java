/*
 * Section title row with an isAll flag. It has a null id, so mergeNextPage never drops a title as
 * a duplicate, and its view type routes it to the title holder.
 */
package com.quanoto.modules.seeding.comment.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentTitleViewHolder;

public class SeedingCommentTitle implements BaseItem {
    public boolean isAll;
    public String title;

    public SeedingCommentTitle(String title, boolean isAll) {
        this.title = title;
        this.isAll = isAll;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return SeedingCommentTitleViewHolder.titleViewType;
    }
}
