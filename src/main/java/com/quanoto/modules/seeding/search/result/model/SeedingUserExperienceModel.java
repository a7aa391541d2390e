/*
 * Header row for a user-experience section, holding a title and left and right drawable resource
 * ids. Its item type is SeedingUserExperienceHolder.itemType, which SeedingSearchResultData checks
 * at index 0 to avoid inserting a second header.
 */
package com.quanoto.modules.seeding.search.result.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.search.result.viewholder.SeedingUserExperienceHolder;

import java.io.Serializable;

public class SeedingUserExperienceModel implements BaseItem, Serializable {

    private static final long serialVersionUID = 8924094721492957484L;

    public String title;
    public int drawLeftRes;
    public int drawRightRes;

    public SeedingUserExperienceModel(String title, int drawLeftRes, int drawRightRes) {
        this.title = title;
        this.drawLeftRes = drawLeftRes;
        this.drawRightRes = drawRightRes;

    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return SeedingUserExperienceHolder.itemType;
    }

}
