/*
 * List item that holds the post's tag list and an int type. It reports ContentTagViewHolder's type
 * id and returns null as its item id.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.tag.item.TagResponse;
import com.quanoto.modules.seeding.idea.viewholder.ContentTagViewHolder;

import java.util.List;

/**
 * 标签
 */
public class ContentTagItem implements BaseItem {

    private static final long serialVersionUID = -2623256662080531130L;
    /**
     * Null until setTagList is called; the list passed in is stored by reference.
     */
    private List<TagResponse> tagList;

    /**
     * Starts at 0 unless setType changes it.
     */
    private int type = 0;

    public List<TagResponse> getTagList() {
        return tagList;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return ContentTagViewHolder.itemType;
    }

    public int getType() {
        return type;
    }

    public void setTagList(List<TagResponse> tagList) {
        this.tagList = tagList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
