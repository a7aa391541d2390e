/*
 * A list item for the recommendation row that stores an endpoint string in api and returns it as
 * its id, alongside the fixed type code 770.
 */
package com.quanoto.modules.seeding.idea.tag.item;

import com.quanoto.modules.brick.adapter.BaseItem;

public class TagSearchRecommendViewHolderItem implements BaseItem {

    private static final long serialVersionUID = -3781835888725010886L;
    public String api;

    public TagSearchRecommendViewHolderItem(String api) {
        this.api = api;
    }

    @Override
    public int getItemType() {
        return 770;
    }

    @Override
    public String getItemId() {
        return api;
    }
}
