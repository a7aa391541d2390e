/*
 * Binds a feed row whose root view is a SeedingOneThingFeedView. The constructor sets whether the
 * user icon shows, and bindItem passes the feed model with a position shifted past a head item,
 * then tags the view with that model.
 */
package com.quanoto.modules.seeding.onething.user.holder;

import android.view.View;

import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.viewholder.BaseWaterfallViewHolder;
import com.quanoto.modules.seeding.tab.widget.SeedingOneThingFeedView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingOneThingFeedViewHolder extends BaseWaterfallViewHolder<Discussion> {
    public static final int layoutId;

    static {
        ReportUtil.addClassCallTime(447806935);
        layoutId = R.layout.gh_adapter_hot_channel;
    }

    public SeedingOneThingFeedViewHolder(View view, boolean showUserIcon) {
        super(view);
        // The root view is cast, so a layout whose root is not a SeedingOneThingFeedView throws
        // ClassCastException here.
        feedView = (SeedingOneThingFeedView) view;
        feedView.setShowUserIcon(showUserIcon);
    }

    public SeedingOneThingFeedView feedView;

    @Override
    public void bindItem(int position) {
        // The item must be a SeedingFeedModel, or the cast throws ClassCastException.
        SeedingFeedModel model = (SeedingFeedModel) item;
        SeedingOneThingFeedView feedView = (SeedingOneThingFeedView) itemView;
        // For example, adapter position 3 is passed as 2.
        feedView.setData(model, null, position - 1); // 移除 head item 导致的position 位置偏差；
        // Code that holds the view can read the model back with getTag using the same key.
        feedView.setTag(R.id.discrete_goods1, model);
    }
}
