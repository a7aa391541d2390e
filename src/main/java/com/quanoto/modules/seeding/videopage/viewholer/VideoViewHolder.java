/*
 * Binds a video row to GoodVideoView and turns the view's callbacks into adapter actions.
 * ItemBinding ties VideoType rows of type 1 to this holder, and the item view itself is the
 * GoodVideoView. bindVM hands the view the row along with a listener that forwards each callback
 * through sendAction, using a code and the bound position. bindExposureTrack fills in one exposure
 * record for the row when it has video info.
 */
package com.quanoto.modules.seeding.videopage.viewholer;

import android.support.annotation.Keep;
import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.seeding.videopage.model.VideoType;
import com.quanoto.modules.seeding.videopage.widget.GoodVideoView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = VideoType.class, modelType = 1)
public class VideoViewHolder extends BaseViewHolder<VideoType> {
    private GoodVideoView mGoodVideoView;

    static {
        ReportUtil.addClassCallTime(2081445360);
    }

    public VideoViewHolder(View itemView) {
        super(itemView);
        // The cast holds only if the root of the item_video_content layout is a GoodVideoView;
        // otherwise the constructor throws ClassCastException.
        mGoodVideoView = (GoodVideoView) mItemView;
    }

    @Override
    public void bindVM(VideoType data, int position, AdapterContext adapter) {
        // A null row skips the bind, so the view keeps the previous row's content and listener.
        if (data != null) {
            // Each bind makes a new listener that captures this position and adapter. Action
            // codes: 1 container, 2 buy action, 3 play started with the position as extra, 4 play
            // complete, 5 layer click, 7 layer hidden, 8 play requested. VideoLoadingViewHolder
            // sends 6 for retry.
            mGoodVideoView.refreshView(data, position, new GoodVideoView.ActionListener() {
                @Override
                public void onContainerClick() {
                    sendAction(adapter, position, 1, null);
                }

                @Override
                public void onActionClick() {
                    sendAction(adapter, position, 2, null);
                }

                @Override
                public void onPlayStarted(long time) {
                    // This callback is the only one that passes an extra: the time argument the
                    // view reports, boxed as a Long.
                    sendAction(adapter, position, 3, time);
                }

                @Override
                public void onPlayComplete() {
                    sendAction(adapter, position, 4, null);
                }

                @Override
                public void onLayerClick() {
                    sendAction(adapter, position, 5, null);
                }

                @Override
                public void onLayerHidden() {
                    sendAction(adapter, position, 7, null);
                }

                @Override
                public void onPlayRequested() {
                    sendAction(adapter, position, 8, null);
                }
            });
        }
    }

    @Keep
    public final static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(2076706885);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return SeedingR.layout.item_video_content;
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(VideoType item, ExposureTrack expTrack) {
        // The action type is set before the null check, so expTrack is changed even on the path
        // that returns null.
        expTrack.setActionType("曝光");
        // Without a row or its video info, no record is built and the method returns null instead
        // of the track.
        if (item != null && item.videoDetailInfoVo != null) {
            List<ExposureItem> exContent = new ArrayList<>();
            ExposureItem exposureItem = new ExposureItem();
            exposureItem.Zone = "视频模块";
            // The position comes from getAdapterPosition at the moment the track is built, not
            // from the position passed to bindVM.
            exposureItem.position = String.valueOf(getAdapterPosition());
            // scmInfo is copied as it is and may be null.
            exposureItem.scm = item.scmInfo;
            exContent.add(exposureItem);
            expTrack.setExContent(exContent);
            return expTrack;
        }
        return null;
    }
}
