/*
 * Channel variant of the two-column creation card; all binding runs through
 * SeedingTwoFeedCreationViewHolder, so layout and data rules live there.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;

public class SeedingChannelTwoFeedCreationViewHolder extends SeedingTwoFeedCreationViewHolder{

    public SeedingChannelTwoFeedCreationViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int position) {
        super.bindItem(position);
        SeedingFeedModel model = (SeedingFeedModel) this.item;
    }
}
