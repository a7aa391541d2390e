/*
 * Groups SeedingFeedModel rows into one feed item of the fixed type TAG. addModel appends in call
 * order and getModels returns the live list rather than a copy. The item id is always null.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;

import java.util.ArrayList;
import java.util.List;

public class ThreeSeedingFeedModel implements BaseItem {

    private List<SeedingFeedModel> mModels = new ArrayList<>(5);

    public static final int TAG = -2131494145;

    public void addModel(SeedingFeedModel model) {
        mModels.add(model);
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return TAG;
    }

    public List<SeedingFeedModel> getModels() {
        return mModels;
    }
}
