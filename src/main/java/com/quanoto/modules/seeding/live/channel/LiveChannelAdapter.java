/*
 * Builds the holder for each of four live-channel view types and falls back to BaseRvAdapter for
 * any other type. Each holder's TAG is its layout resource id, so the view type is used both to
 * pick the holder class and as the layout to inflate. onCreateViewHolder just forwards to
 * createItemViewHolder.
 */
package com.quanoto.modules.seeding.live.channel;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.live.channel.holder.SimpleLiveBannerViewHolder;
import com.quanoto.modules.seeding.live.channel.holder.SimpleLiveForeshowItemViewHolder;
import com.quanoto.modules.seeding.live.channel.holder.SimpleLiveGoodsViewHolder;
import com.quanoto.modules.seeding.live.channel.holder.SimpleLiveItemViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LiveChannelAdapter extends BaseRvAdapter {

    static {
        ReportUtil.addClassCallTime(291583666);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public LiveChannelAdapter(Context context) {
        super(context, null);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Example: viewType equal to SimpleLiveGoodsViewHolder.TAG inflates the
        // simple_live_goods_view_holder layout and wraps it in a SimpleLiveGoodsViewHolder.
        if (viewType == SimpleLiveBannerViewHolder.TAG) {
            // attachToRoot is false because RecyclerView adds the item view itself; passing the
            // parent still gives the view its layout params.
            return new SimpleLiveBannerViewHolder(inflater.inflate(viewType, parent, false));
        } else if (viewType == SimpleLiveItemViewHolder.TAG) {
            return new SimpleLiveItemViewHolder(inflater.inflate(viewType, parent, false));
        } else if (viewType == SimpleLiveForeshowItemViewHolder.TAG) {
            return new SimpleLiveForeshowItemViewHolder(inflater.inflate(viewType, parent, false));
        } else if (viewType == SimpleLiveGoodsViewHolder.TAG) {
            return new SimpleLiveGoodsViewHolder(inflater.inflate(viewType, parent, false));
        } else {
            // Any view type that is not one of the four TAGs is left to the base adapter.
            return super.createItemViewHolder(parent, viewType);
        }
    }
}
