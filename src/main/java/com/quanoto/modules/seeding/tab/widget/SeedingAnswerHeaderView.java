/*
 * Shows a hot-topic header made of a title, a "more" link and a banner. On inflation it binds
 * these views and makes the link open a comment screen that carries a tracking action. setupData
 * runs one async hot-topic load at a time, guarded by mIsLoading. The banner is shown only when
 * the response is a two-item list whose second item has the topic view type. Otherwise, or on
 * failure, the three views are hidden and bottom padding shrinks to 1px.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.ComponentCallback.ApiRequestCallback;
import com.quanoto.modules.brick.component.ComponentCallback.DataCallback;
import com.quanoto.modules.seeding.CommentNavigator;
import com.quanoto.modules.seeding.idea.IdeaGoodsRepository;
import com.quanoto.modules.seeding.idea.viewholder.SeedingOneFeedTopicViewHolder;
import com.quanoto.modules.seeding.idea.widget.HotTopicBanner;
import com.quanoto.modules.seeding.tab.model.HotTopicList;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SeedingAnswerHeaderView extends RelativeLayout {
    private RelativeLayout mHotTopicHeaderLayout;
    private TextView mHotTopicTitle;
    private TextView mHotTopicMore;
    private HotTopicBanner mHotTopicBanner;

    /**
     * Set before a request is issued and cleared in both onSuccess and onFail. While it is true,
     * setupData returns without doing anything, so calls made during a load collapse into the one
     * request already running.
     */
    private boolean mIsLoading = false;

    static {
        ReportUtil.addClassCallTime(-624880667);
    }

    public SeedingAnswerHeaderView(Context context) {
        super(context);
        init();
    }

    public SeedingAnswerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingAnswerHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. The load callbacks in setupData use the view fields
     * assigned here, so this must complete before any data arrives.
     */
    private void init() {
        inflate(getContext(), R.layout.seeding_answer_header_view, this);
        setBackgroundColor(getResources().getColor(R.color.gray_f6f6f6));
        mHotTopicHeaderLayout = findViewById(R.id.hot_topic_header_layout);
        mHotTopicTitle = findViewById(R.id.hot_topic_title);
        mHotTopicMore = findViewById(R.id.hot_topic_more);
        mHotTopicBanner = findViewById(R.id.hot_topic_banner);

        mHotTopicMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击更多热议
                onMoreClick(v);
            }
        });
    }

    /**
     * Package-private. It passes a freshly built tracking action from getSkipAction into the
     * navigation call.
     */
    void onMoreClick(View view) {
        CommentNavigator.navigate(getContext(), getSkipAction());
    }

    public void setupData() {
        if (!mIsLoading) {
            mIsLoading = true;
            IdeaGoodsRepository.loadHotTopics(null, new ApiRequestCallback<>(new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    List list = (List) o;
                    // Only a list of exactly two items passes, and only item 1's type is checked;
                    // item 0 is never read. Once the type matches, the next line treats item 1 as
                    // a HotTopicList.
                    if (list != null && list.size() == 2 && ((BaseItem) list.get(1)).getItemType() == SeedingOneFeedTopicViewHolder.viewType) {
                        HotTopicList hotTopicList = (HotTopicList) list.get(1);
                        mHotTopicBanner.setData(hotTopicList);
                        mHotTopicBanner.setVisibility(View.VISIBLE);
                        mHotTopicTitle.setVisibility(View.VISIBLE);
                        mHotTopicMore.setVisibility(View.VISIBLE);
                        // Visible state gets 10dp of bottom padding, converted to pixels. The
                        // hidden paths use a single pixel instead.
                        setPadding(0, 0, 0, DensityUtils.dp2px(10));
                    } else {
                        mHotTopicBanner.setVisibility(View.GONE);
                        mHotTopicTitle.setVisibility(View.GONE);
                        mHotTopicMore.setVisibility(GONE);
                        setPadding(0, 0, 0, 1);
                    }
                    // Cleared only after the views are updated, so a new setupData call cannot
                    // start before this response has been applied.
                    mIsLoading = false;
                }

                @Override
                public void onFail(int code, String message) {
                    // The failure path hides the same three views and sets the same 1px padding as
                    // the success path with unusable data.
                    mIsLoading = false;
                    mHotTopicBanner.setVisibility(View.GONE);
                    mHotTopicTitle.setVisibility(View.GONE);
                    mHotTopicMore.setVisibility(GONE);
                    setPadding(0, 0, 0, 1);
                }
            }, null));
        }
    }

    /**
     * Builds a new action per click, with fixed action-type and zone labels, for CommentNavigator
     * to receive.
     */
    private BaseAction getSkipAction() {
        return new SkipAction().startBuild()
                .buildActionType("更多热议")
                .buildZone("热门讨论").commit();
    }
}
