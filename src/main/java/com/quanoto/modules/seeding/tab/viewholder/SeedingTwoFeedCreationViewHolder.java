package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.quanoto.R;
import java.util.function.IntSupplier;

import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.widget.SeedingTwoFeedCreationView;

/**
 * Base holder for a feed creation card; the item is read as a SeedingFeedModel.
 */
public class SeedingTwoFeedCreationViewHolder extends BaseWaterfallViewHolder<Discussion> {
    @LayoutRes
    public static final int LAYOUT_RES_ID = R.layout.search_album_horizon_item;
    /** The view type under the name the video channel's adapter reads. */
    public static final int VIEW_TYPE = LAYOUT_RES_ID;
    /** The host's mask colour for the card's corners, read at each bind (none: the card's own). */
    public IntSupplier maskColorGetter;

    @Override
    public void bindItem(int position) {
        // Position is always passed to the view as 0 here.
        SeedingFeedModel model = (SeedingFeedModel) item;
        // 内容
        ((SeedingTwoFeedCreationView) itemView).setData(model, null, 0);
        if (maskColorGetter != null && ((SeedingTwoFeedCreationView) itemView).getMaskHelper() != null) {
            ((SeedingTwoFeedCreationView) itemView).getMaskHelper().setMaskColor(maskColorGetter.getAsInt());
        }
    }

    public SeedingTwoFeedCreationViewHolder(View itemView) {
        super(itemView);
    }

}
