/*
 * A data-free list item for the search history row, with the fixed type code 769 and a null id.
 */
package com.quanoto.modules.seeding.idea.tag.item;

import com.quanoto.modules.brick.adapter.BaseItem;

public class TagSearchHistoryViewHolderItem implements BaseItem {

    private static final long serialVersionUID = 9146813519026296891L;

    @Override
    public int getItemType() {
        return 769;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
