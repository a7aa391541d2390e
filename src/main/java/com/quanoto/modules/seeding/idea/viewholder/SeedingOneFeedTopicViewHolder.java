/*
 * Binds a hot-topic banner row, and the row view itself is the banner. The bound item supplies the
 * topic list either directly or wrapped in a model, and the background is chosen to match which
 * form arrived.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.widget.HotTopicBanner;
import com.quanoto.modules.seeding.tab.model.HotTopicList;
import com.quanoto.modules.seeding.tab.model.SeedingOneFeedTopicModel;

/**
 * 热门话题
 */
public class SeedingOneFeedTopicViewHolder extends BaseViewHolder {

    public static final int viewType = -2131493581;
    public HotTopicBanner topicBanner;
    /**
     * Captured at construction so rows bound from a plain topic list get back the layout's own
     * background after a reused holder showed the model's color.
     */
    private final Drawable defaultBackground;

    public SeedingOneFeedTopicViewHolder(View itemView) {
        super(itemView);

        topicBanner = (HotTopicBanner) itemView;
        defaultBackground = itemView.getBackground();
    }

    @Override
    public void bindItem(int position) {
        if (item == null || item.getItemType() != viewType) {
            return;
        }

        HotTopicList topicList = null;
        // The item is either a SeedingOneFeedTopicModel, recognized by its itemId matching the
        // class's simple name, or a HotTopicList itself. Only the model variant sets a custom background.
        if (SeedingOneFeedTopicModel.class.getSimpleName().equals(item.getItemId())) {
            topicList = ((SeedingOneFeedTopicModel) item).getEntity();
            topicBanner.setBackgroundResource(R.color.hz);
        } else {
            topicList = (HotTopicList) item;
            topicBanner.setBackground(defaultBackground);
        }
        // Both branches end with the same call, so the banner receives a topic list whichever form
        // the item took.
        topicBanner.setData(topicList);
    }
}
