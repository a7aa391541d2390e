/*
 * Binds a UserWithFeedSimples item into the SeedingFamousView that is this holder's item view, but
 * only when the item's type equals famousItemType; any other item leaves the view as last bound.
 */
package com.quanoto.modules.seeding.search.result.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.result.model.UserWithFeedSimples;
import com.quanoto.modules.seeding.search.result.widget.SeedingFamousView;

/**
 * 达人
 */
public class SeedingSearchFamousViewHolder extends BaseViewHolder {
    public final static int famousItemType = -2131494130;

    public SeedingSearchFamousViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int position) {
        if (item != null && item.getItemType() == famousItemType) {
            ((SeedingFamousView) (itemView)).setData((UserWithFeedSimples) (item));
        }
    }
}
