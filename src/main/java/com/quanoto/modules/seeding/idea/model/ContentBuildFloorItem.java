/*
 * List item that carries a FloorConfig and reports ContentBuildFloorHolder's type id. Its item id
 * is always null, and floorConfig stays null until setFloorConfig is called.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.model.novel.cell.FloorConfig;
import com.quanoto.modules.seeding.idea.viewholder.ContentBuildFloorHolder;

public class ContentBuildFloorItem implements BaseItem {

    private FloorConfig floorConfig;

    public FloorConfig getFloorConfig() {
        return floorConfig;
    }

    public void setFloorConfig(FloorConfig floorConfig) {
        this.floorConfig = floorConfig;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return ContentBuildFloorHolder.BUILD_FLOOR_ITEM_TYPE;
    }
}
