package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.widget.SeedingTwoFeedCreationView;

/**
 * Base holder for a feed creation card; the item is read as a SeedingFeedModel.
 */
public class SeedingTwoFeedCreationViewHolder extends BaseWaterfallViewHolder<Discussion> {
    @LayoutRes
    public static final int LAYOUT_RES_ID = 2131494147;

    @Override
    public void bindItem(int position) {
        // Position is always passed to the view as 0 here.
        SeedingFeedModel model = (SeedingFeedModel) item;
        // 内容
        ((SeedingTwoFeedCreationView) itemView).setData(model, null, 0);
    }

    public SeedingTwoFeedCreationViewHolder(View itemView) {
        super(itemView);
    }

}
