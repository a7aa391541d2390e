/*
 * Horizontal list of recommended users for a follow feed. init sets a horizontal layout manager
 * and a spacing decoration, and sends an exposure tracking event. setData creates the adapter on
 * the first non-empty list and replaces its items on later calls. UserAdapter gives the final
 * position the TYPE_LAST type, rendered by a "more users" holder, and every other position a
 * single-user card. Each card's listener tracks follow and unfollow clicks with a one-based
 * position, and records user taps in a shared static map.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.follow.FollowableUser;
import com.quanoto.modules.seeding.tab.model.UserDisplayList;
import com.quanoto.modules.seeding.tab.viewholder.BaseWaterfallViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedMoreUserViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedSingleUserViewHolder;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SeedingOneFeedUserView extends RecyclerView {
    /**
     * Null until the first setData call with a non-empty list, and reused after that.
     */
    private UserAdapter mUserAdapter;

    static {
        ReportUtil.addClassCallTime(508226815);
    }

    public SeedingOneFeedUserView(Context context) {
        super(context);
        init();
    }

    public SeedingOneFeedUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingOneFeedUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Nested scrolling is turned off, so this list's scroll is not propagated to a
        // nested-scrolling parent.
        setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only adapter position 0 gets a 15dp left inset; other items keep the left offset
                // from super.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DensityUtils.dpToPx(15);
                }
                // The last item gets a 15dp right inset and every other item a 10dp gap. With 3
                // items, positions 0 and 1 get 10dp and position 2 gets 15dp. Every item gets 15dp
                // at the bottom.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = DensityUtils.dpToPx(15);
                } else {
                    outRect.right = DensityUtils.dpToPx(10);
                }
                outRect.bottom = DensityUtils.dpToPx(15);
            }
        });
        // Sent once per construction, not when data arrives. It therefore fires even if setData
        // never receives a non-empty list.
        TrackDispatcher.dispatch(getContext(), new ResponseAction().startBuild()
                .buildZone("关注流推荐关注模块")
                .buildActionType("推荐关注模块出现")
                .commit());
    }

    /**
     * An empty list leaves the current adapter and items untouched, so the previously shown users
     * stay visible.
     */
    public void setData(UserDisplayList displayList) {
        if (!CollectionUtils.isEmpty(displayList.getUserDisplayList())) {
            if (mUserAdapter == null) {
                mUserAdapter = new UserAdapter(getContext(), displayList.getUserDisplayList());
                setAdapter(mUserAdapter);
            } else {
                // notifyDataSetChanged rebinds every position, which also recomputes which item is
                // last and therefore gets TYPE_LAST.
                mUserAdapter.setItems(displayList.getUserDisplayList(), true);
                mUserAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returned for the final adapter position. A base view type equal to 999 would also be routed
     * to the "more" holder.
     */
    private final static int TYPE_LAST = 999;

    private final class UserAdapter extends BaseRvAdapter {
        public UserAdapter(Context context, List<? extends BaseItem> items) {
            super(context, items);
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseWaterfallViewHolder viewHolder = null;
            if (viewType == TYPE_LAST) {
                // The holder's TAG constant is what gets passed to inflate as the layout resource.
                View rootView = inflater.inflate(SeedingOneFeedMoreUserViewHolder.TAG, parent, false);
                viewHolder = new SeedingOneFeedMoreUserViewHolder(rootView);
            } else {
                // The cast requires the root of this layout to be a SeedingWaterfallUserView,
                // because the listener below is set on it.
                final SeedingWaterfallUserView seedingWaterfallUserView = (SeedingWaterfallUserView) inflater.inflate(R.layout.seeding_one_feed_single_user_view_holder, parent, false);
                SeedingOneFeedSingleUserViewHolder singleUserViewHolder = new SeedingOneFeedSingleUserViewHolder(seedingWaterfallUserView);
                seedingWaterfallUserView.setOnActionListener(new SeedingWaterfallUserView.UserActionListener() {
                    @Override
                    public void followClickDot(int status, FollowableUser followDataList) {
                        // The position is read at click time, so it reflects the card's current
                        // index. The +1 makes it one-based: the first card reports "1". If the
                        // view has no adapter position, RecyclerView returns -1 and this reports
                        // "0".
                        int pos = ((RecyclerView) parent).getChildAdapterPosition(seedingWaterfallUserView);
                        TrackDispatcher.dispatch(SeedingOneFeedUserView.this.getContext(), new ClickAction().startBuild()
                                .buildActionType("关注按钮点击")
                                .buildZone("关注流推荐关注模块")
                                .buildStatus("关注")
                                .buildContent("关注")
                                .buildPosition(String.valueOf(pos + 1))
                                .commit());
                    }

                    // This callback and the other empty ones below deliberately send no tracking.
                    @Override
                    public void otherAreaClickDot(int status, FollowableUser dataList) {

                    }

                    @Override
                    public void cancelFollowClickDot(int status, FollowableUser info) {
                        int pos = ((RecyclerView) parent).getChildAdapterPosition(seedingWaterfallUserView);
                        TrackDispatcher.dispatch(SeedingOneFeedUserView.this.getContext(), new ClickAction().startBuild()
                                .buildActionType("关注按钮点击")
                                .buildZone("关注流推荐关注模块")
                                .buildStatus("取消关注")
                                .buildContent("取消关注")
                                .buildPosition(String.valueOf(pos + 1))
                                .commit());
                    }

                    @Override
                    public void cancelFollowResponseDot(int status, FollowableUser info) {

                    }

                    @Override
                    public void giveUpCancelFollowClickDot(int status, FollowableUser info) {

                    }

                    @Override
                    public void specialFollowClickDot(boolean specialFollowOpsAvailable, int status, FollowableUser info) {

                    }

                    @Override
                    public void onUserClick(View v) {
                        int pos = ((RecyclerView) parent).getChildAdapterPosition(seedingWaterfallUserView);
                        // No event is sent here. Zone, action type and the one-based position are
                        // written into BaseDotBuilder's static jumpAttributeMap, which is state
                        // shared beyond this view.
                        BaseDotBuilder.jumpAttributeMap.put("zone", "关注流推荐关注模块");
                        BaseDotBuilder.jumpAttributeMap.put("actionType", "浏览");
                        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(pos + 1));
                    }
                });
                viewHolder = singleUserViewHolder;
            }
            return viewHolder;
        }

        @SuppressWarnings("MagicConstant")
        @Override
        public int getItemViewType(int position) {
            // The last position always maps to TYPE_LAST. With 5 items, position 4 shows the
            // "more" holder; with a single item, that item is the "more" card.
            return position == getItemCount() - 1 ? TYPE_LAST : super.getItemViewType(position);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Creation goes straight to createItemViewHolder, so the TYPE_LAST branch decides
            // which holder is built.
            return createItemViewHolder(parent, viewType);
        }
    }
}
