/*
 * Feeds a video channel list with three kinds of holders chosen by view type: a full-width channel
 * header, activity cards and two-column creation cards. For activity and creation cards the view
 * type doubles as the layout resource to inflate. Each inflated view gets the channel mask color
 * where it has a mask helper. Each card is wired so that jumps carry a SkipAction with a one-based
 * position and the item's scm info, plus the noTab flag where the shown code sets it.
 * onViewAttachedToWindow stretches the channel header across all columns of a staggered grid.
 */
package com.quanoto.modules.seeding.videoaggregation;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.ActivityItemVo;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.viewholder.ActivityChannelViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.ActivityViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.BaseWaterfallViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingChannelTwoFeedCreationViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingTwoFeedCreationViewHolder;
import com.quanoto.modules.seeding.tab.widget.SeedingItemView;
import com.quanoto.modules.seeding.tab.widget.SeedingTwoFeedCreationView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import router.RouteRequest;

import java.util.List;

public class VideoChannelAdapter extends BaseRvAdapter {
    static {
        ReportUtil.addClassCallTime(440530996);
    }

    public VideoChannelAdapter(Context context, List<? extends BaseItem> items) {
        super(context, items);
    }

    private int getMaskColor() {
        // Resolved from resources each time the holder calls its getter, rather than cached when
        // the holder is created.
        return context.getResources().getColor(R.color.video_channel_mask);
    }

    private int getBackgroundColor() {
        return context.getResources().getColor(R.color.video_channel_mask);
    }

    /**
     * 处理瀑布流 setFullSpan(true)
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only the channel header spans every column; other holders keep the single-column span
        // that the staggered grid assigns them.
        if (holder instanceof VideoChannelViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // The instanceof test also rejects null; when another layout manager is used, nothing
            // changes.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the channel header or activity type falls through to the
        // two-column creation card.
        if (viewType == VideoChannelViewHolder.VIEW_TYPE) {
            return new VideoChannelViewHolder(context);
        } else if (viewType == ActivityViewHolder.VIEW_TYPE) {
            return createActivityViewHolder(parent, viewType);
        } else {
            return createTwoFeedViewHolder(parent, viewType);
        }
    }

    public final ActivityViewHolder createActivityViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed to inflate as a layout id, so the layout's root must be a
        // SeedingItemView or the cast throws.
        SeedingItemView seedingItemView = (SeedingItemView) inflater.inflate(viewType, parent, false);
        // The mask helper can be null, in which case the view keeps its own mask color.
        if (seedingItemView.getMaskHelper() != null) {
            seedingItemView.getMaskHelper().setMaskColor(context.getResources().getColor(R.color.video_channel_mask));
        }
        ActivityChannelViewHolder viewHolder = new ActivityChannelViewHolder(seedingItemView);
        // The getter is a lambda, so the holder reads the color whenever it needs it.
        viewHolder.backgroundColorGetter = () -> VideoChannelAdapter.this.getBackgroundColor();
        viewHolder.actionListener = new BaseWaterfallViewHolder.OnItemActionListener<ActivityItemVo>() {
            @Override
            public void onItemClick(int position, ActivityItemVo itemData, String showScm, boolean isShare) {
            }

            @Override
            public void onPrepareJump(int position, ActivityItemVo itemData, String showScm, boolean isShare, RouteRequest build) {
                // Tracking is attached only when item data exists, but noTab is set on every jump.
                if (itemData != null) {
                    // Position is one-based, so adapter position 2 is reported as "3".
                    BaseAction action = new SkipAction().startBuild().buildZone("列表").buildPosition((position + 1) + "").buildScm(itemData.getScmInfo()).commit();
                    build.putExtra("com_quanoto_modules_track_skip_action", action);
                }
                build.putExtra("noTab", true);
            }
        };
        return viewHolder;
    }

    public final SeedingTwoFeedCreationViewHolder createTwoFeedViewHolder(ViewGroup parent, int viewType) {
        SeedingTwoFeedCreationView seedingItemView = (SeedingTwoFeedCreationView) inflater.inflate(viewType, parent, false);
        if (seedingItemView.getMaskHelper() != null) {
            seedingItemView.getMaskHelper().setMaskColor(context.getResources().getColor(R.color.video_channel_mask));
        }
        SeedingTwoFeedCreationViewHolder viewHolder = new SeedingChannelTwoFeedCreationViewHolder(seedingItemView);
        viewHolder.maskColorGetter = () -> VideoChannelAdapter.this.getMaskColor();
        seedingItemView.setOnActionListener(new SeedingTwoFeedCreationView.OnActionListener() {
            @Override
            public void onContentClick(View view) {

            }

            @Override
            public BaseAction getSkipAction(View targetView, View view) {
                if (targetView.getParent() != null) {
                    // Assumes the card is a direct child of a RecyclerView, because the parent is
                    // cast and asked for the child's adapter position.
                    int id = ((RecyclerView) targetView.getParent()).getChildAdapterPosition(targetView);
                    // An id of -1 (no adapter position) or a non-creation item type yields no
                    // action; only creation items are cast to SeedingFeedModel.
                    if (id >= 0 && getItems().get(id).getItemType() == SeedingTwoFeedCreationViewHolder.VIEW_TYPE) {
                        SeedingFeedModel itemData = (SeedingFeedModel) getItems().get(id);
                        // Example: a card at adapter position 4 is tracked as position "5" with
                        // that item's scm info.
                        return new SkipAction().startBuild().buildZone("列表").buildPosition((id + 1) + "").buildScm(itemData.getScmInfo()).commit();
                    }
                }
                return null;
            }

            @Override
            public void onAvatarClick(View targetView, View view) {

            }

            @Override
            public void onLikeClick(View targetView, View view) {

            }

            @Override
            public void onCommentClick(View targetView, View view) {

            }
        });
        return viewHolder;
    }

}
