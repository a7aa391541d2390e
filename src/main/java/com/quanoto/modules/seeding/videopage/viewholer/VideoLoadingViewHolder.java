/*
 * Shows the placeholder row for videos: ItemBinding ties VideoLoadingType rows of type 2 to this
 * holder. bindVM switches between a failed look, with a restart icon, the error text and a tap to
 * retry, and a loading look, with a play icon and the loading text. The constructor finds both
 * views once, directly on the item view.
 */
package com.quanoto.modules.seeding.videopage.viewholer;

import android.support.annotation.Keep;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.seeding.videopage.model.VideoLoadingType;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = VideoLoadingType.class, modelType = 2)
public class VideoLoadingViewHolder extends BaseViewHolder<VideoLoadingType> {
    private ImageView mPlayIcon;
    private TextView mTipsView;

    static {
        ReportUtil.addClassCallTime(-2040577810);
    }

    public VideoLoadingViewHolder(View itemView) {
        super(itemView);
        mPlayIcon = (ImageView) mItemView.findViewById(SeedingR.id.play_icon);
        mTipsView = (TextView) mItemView.findViewById(SeedingR.id.loading_text);
    }

    @Override
    public void bindVM(VideoLoadingType data, int position, AdapterContext adapter) {
        if (data != null) {
            // Only a loadingState of -1 counts as failed; any other value takes the loading
            // branch.
            if (data.isLoadFailed()) {
                mPlayIcon.setImageResource(SeedingR.drawable.seeding_video_btn_restart);
                mTipsView.setText(data.errorText);
                // tap to retry loading
                mItemView.setOnClickListener(view -> {
                    // The tap changes only these views back to the loading look; data.loadingState
                    // stays -1, so a later rebind with the same data shows the failed look again
                    // until whoever owns the data changes it.
                    sendAction(adapter, position, 6, null);
                    mPlayIcon.setImageResource(SeedingR.drawable.seeding_video_btn_play);
                    mTipsView.setText(data.loadingText);
                });
            } else {
                mPlayIcon.setImageResource(SeedingR.drawable.seeding_video_btn_play);
                mTipsView.setText(data.loadingText);
                // The listener is cleared so that a holder recycled from a failed row does not
                // keep sending retry actions while it shows loading.
                mItemView.setOnClickListener(null);
            }
        }
    }

    @Keep
    public final static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1742409081);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return SeedingR.layout.item_video_loading;
        }
    }
}
