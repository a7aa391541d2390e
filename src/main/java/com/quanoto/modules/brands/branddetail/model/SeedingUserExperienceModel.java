/*
 * Data-less list item whose only role is to select the seeding user experience title layout,
 * returned negated as its item type; its id is null.
 */
package com.quanoto.modules.brands.branddetail.model;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;

import java.io.Serializable;

public class SeedingUserExperienceModel implements BaseItem, Serializable {
    private static final long serialVersionUID = 8924094721492957484L;

    @Override
    public int getItemType() {
        return -R.layout.seeding_user_experience_title_holder;
    }


    @Override
    public String getItemId() {
        return null;
    }
}
