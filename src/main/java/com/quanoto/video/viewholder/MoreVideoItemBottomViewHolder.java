/*
 * Holds a list item whose whole content comes from its layout; binding does nothing, so every
 * MoreVideoItemBottomModelItem shows the same view.
 */
package com.quanoto.video.viewholder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.video.models.MoreVideoItemBottomModelItem;

/**
 * The end of the video list: a "no more videos" line. It has no data to bind.
 */
@ItemBinding(model = MoreVideoItemBottomModelItem.class)
public class MoreVideoItemBottomViewHolder extends CommViewHolder<MoreVideoItemBottomModelItem> {

    public MoreVideoItemBottomViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * There is nothing to bind, and the view stays exactly as inflated.
     */
    @Override
    public void bindVM(MoreVideoItemBottomModelItem data, int position, CommAdapterHost adapterHost) {
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.video_more_bottom_item;
        }
    }
}
