/*
 * Binds one banner row. The adapter uses TAG both as the view type and as the layout to inflate.
 * bindItem casts the holder's item to SimpleLiveBannerModel and the inflated root to
 * SimpleLiveBannerView, then hands the model to the view.
 */
package com.quanoto.modules.seeding.live.channel.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveBannerModel;
import com.quanoto.modules.seeding.live.channel.widget.SimpleLiveBannerView;
import com.quanoto.seeding.SeedingResources;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 小直播 - banner
 */
public class SimpleLiveBannerViewHolder extends BaseViewHolder {
    public static final int TAG;

    static {
        ReportUtil.addClassCallTime(-1192291260);
        // Assigned in the static block, so TAG is set when the class initializes rather than being
        // a compile-time constant.
        TAG = SeedingResources.layout.simple_live_banner_view_holder;
    }

    public SimpleLiveBannerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindItem(int position) {
        SimpleLiveBannerModel model = (SimpleLiveBannerModel) item;
        // The cast needs the layout's root to be a SimpleLiveBannerView, otherwise binding throws
        // ClassCastException.
        SimpleLiveBannerView itemView = (SimpleLiveBannerView) this.itemView;
        itemView.setData(model);
    }
}
