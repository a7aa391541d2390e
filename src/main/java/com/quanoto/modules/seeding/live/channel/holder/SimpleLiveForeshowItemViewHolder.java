/*
 * Binds one preview row. TAG serves as both the view type and the layout id used by the adapter.
 * bindItem casts the item to SimpleLiveForeshowModel and the root view to
 * SimpleLiveForeshowItemView, then passes the model to it.
 */
package com.quanoto.modules.seeding.live.channel.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveForeshowModel;
import com.quanoto.modules.seeding.live.channel.widget.SimpleLiveForeshowItemView;
import com.quanoto.seeding.SeedingResources;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 小直播 - 预告 item
 */
public class SimpleLiveForeshowItemViewHolder extends BaseViewHolder {
    public static final int TAG;

    static {
        ReportUtil.addClassCallTime(1917372484);
        TAG = SeedingResources.layout.simple_live_foreshow_item_view_holder;
    }

    public SimpleLiveForeshowItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindItem(int position) {
        // The adapter must place a SimpleLiveForeshowModel at this position; any other model type
        // fails the cast.
        SimpleLiveForeshowModel model = (SimpleLiveForeshowModel) item;
        SimpleLiveForeshowItemView itemView = (SimpleLiveForeshowItemView) this.itemView;
        itemView.setData(model);
    }
}
