/*
 * Horizontal strip of hot-topic cards. setData copies topics into mTopics and either creates
 * BannerAdapter over that same list or notifies the existing adapter. Each card shows a title,
 * either a rotating user switcher or a placeholder, and a background chosen by activity type.
 * Tapping a card opens its discussion together with tracking data from getSkipAction. Intercepted
 * touches go through RecyclerTouchHelper before normal RecyclerView interception.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.HotTopicList;
import com.quanoto.modules.seeding.tab.model.TopicDisplay;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import app.seeding3.SeedingNavigator;
import app.ui.touch.RecyclerTouchHelper;
import app.util.DensityUtils;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class HotTopicBanner extends RecyclerView {
    private BannerAdapter mBannerAdapter;
    /**
     * List shared with the adapter. setData changes it in place, so notifyDataSetChanged sees the
     * new content without a new adapter.
     */
    private List<TopicDisplay> mTopics = new ArrayList<>();
    private RecyclerTouchHelper mRVMotionEventConflict;

    public HotTopicBanner(Context context) {
        super(context);
        init();
    }

    public HotTopicBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotTopicBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRVMotionEventConflict = new RecyclerTouchHelper();
        setFocusable(false);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Adds scaled 10-unit padding before the first card and after the last; middle cards keep
        // the default offsets.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DensityUtils.scaleInt(10);
                }
                
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = DensityUtils.scaleInt(10);
                }
            }
        });
        // With nested scrolling off, this list's scrolls are not passed to a nested-scrolling
        // parent.
        setNestedScrollingEnabled(false);
    }

    /**
     * A null list or an empty topic list leaves the current cards on screen rather than clearing
     * them.
     */
    public void setData(HotTopicList topicListData) {
        if (topicListData == null) {
            return;
        }

        if (ListUtils.isEmptyCollection(topicListData.getTopics())) {
            return;
        }
        mTopics.clear();
        mTopics.addAll(topicListData.getTopics());
        // The adapter is created once over mTopics; later calls only notify it, because it already
        // holds that same list.
        if (mBannerAdapter == null) {
            mBannerAdapter = new BannerAdapter(getContext(), mTopics);
            setAdapter(mBannerAdapter);
        } else {
            mBannerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The helper sees each intercepted event first; the return value comes from RecyclerView's
        // own interception.
        mRVMotionEventConflict.handleTouch(this, e);
        return super.onInterceptTouchEvent(e);
    }

    public class BannerViewHolder extends BaseViewHolder {
        public TextView titleView;
        public HotTopicBroadcastSwitcher broadcastSwitcher;
        public TextView placeholderView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view_3);
            broadcastSwitcher = (HotTopicBroadcastSwitcher) itemView.findViewById(R.id.broadcast_switcher);
            placeholderView = (TextView) itemView.findViewById(R.id.placeholder_view);
        }

        /**
         * Builds a Discussion from the topic's id and discussion count with an empty discussion
         * id, then navigates with a fixed code string and a tracking action for this card.
         */
        private void onBannerClick(TopicDisplay topicDisplay, int position,
                View view) {
            final Discussion discussion = new Discussion();
            discussion.setTopicId(topicDisplay.getId());
            discussion.setDiscussionNum(topicDisplay.getDiscussionNum());
            discussion.setId("");
            SeedingNavigator.openDiscussionWithAction(getContext(), "010101",
                    discussion, getSkipAction(discussion, position));
        }

        @Override
        public void bindItem(int position) {
            // Every card is forced to 280 × 133 dp, replacing whatever params the inflated view
            // had.
            itemView.setLayoutParams(new LayoutParams(DensityUtils.dpToPx(280.0F), DensityUtils.dpToPx(133.0F)));
            final TopicDisplay topicDisplay = (TopicDisplay)item;
            // Without an item, binding stops after sizing, and the card gets no new content or
            // click handler.
            if (topicDisplay == null) {
                return;
            }

            itemView.setOnClickListener(view -> onBannerClick(topicDisplay, position, view));

            titleView.setText(topicDisplay.getTitle());
            // Topics without users show the placeholder; otherwise the switcher gets the users and
            // is shown.
            if (ListUtils.isEmptyCollection(topicDisplay.getUser())) {
                broadcastSwitcher.setVisibility(GONE);
                placeholderView.setVisibility(VISIBLE);
            } else {
                broadcastSwitcher.setData(topicDisplay.getUser());
                broadcastSwitcher.setVisibility(VISIBLE);
                placeholderView.setVisibility(GONE);
            }

            // Activity types 1 and 2 have their own backgrounds; 0 and any other value share the
            // default.
            switch (topicDisplay.getActivityType()) {
                case 0:
                default:
                    itemView.setBackgroundResource(R.drawable.banner_view_holder_img_2);
                    break;
                case 1:
                    itemView.setBackgroundResource(R.drawable.banner_view_holder_img_1);
                    break;
                case 2:
                    itemView.setBackgroundResource(R.drawable.banner_view_holder_img_3);
                    break;
            }
        }
    }

    public class BannerAdapter extends BaseRvAdapter {

        public BannerAdapter(Context context, List<? extends BaseItem> items) {
            super(context, items);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateViewHolder2(parent, viewType);
        }

        @Override
        public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the card's size comes only from bindItem.
            return new BannerViewHolder(View.inflate(getContext(), R.layout.banner_adapter, null));
        }
    }

    /**
     * Returns null for a null discussion. Positions are 1-based in tracking, so the first card
     * records "1". The topic id serves as both content and next id.
     */
    private BaseAction getSkipAction(Discussion discussion, int position) {
        if (discussion == null) {
            return null;
        }
        return new SkipAction().startBuild()
                .buildActionType("问题")
                .buildZone("热门讨论")
                .buildContent(discussion.getTopicId())
                .buildNextId(discussion.getTopicId())
                .buildStructure(discussion.getId())
                .buildPosition(String.valueOf(position + 1))
                .commit();
    }
}
