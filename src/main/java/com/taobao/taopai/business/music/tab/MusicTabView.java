/*
 * Builds the two-tab music layout in code: a 48dp title row with two equal-width labels above a
 * FrameLayout that stacks the recommend and favourites list views. A label click only forwards to
 * the IMusicListCallback. The owner then calls showLike or showRecommend, which switch which list
 * is visible and which label is white rather than the dimmer resource colour. Both lists stay
 * attached the whole time; only their visibility changes.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;

class MusicTabView extends LinearLayout {

    private View mRecommendView;
    private View mLikeView;
    private IMusicListCallback mCallback;
    private TextView mRecommendTitleTv;
    private TextView mLikeTitleTv;

    public MusicTabView(Context context, View recommendView, View likeView,IMusicListCallback callback) {
        super(context);
        mCallback=callback;
        initView(recommendView, likeView);
    }

    private void addRecycleView(View recommendView, View likeView) {
        mRecommendView = recommendView;
        mLikeView = likeView;
        // Both lists share one FrameLayout and overlap. One must be GONE at any time, or the
        // favourites list, added later, draws over the recommend list.
        FrameLayout container = new FrameLayout(getContext());
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(recommendView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(likeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addTabTitleView() {
        LinearLayout tabTitleLL = new LinearLayout(getContext());
        tabTitleLL.setOrientation(LinearLayout.HORIZONTAL);
        // Fixed 48dp row height.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                                  DensityUtils.dpToPx(getContext(), 48));
        addView(tabTitleLL, layoutParams);

        TextView tabTitle1 = new TextView(getContext());
        tabTitle1.setGravity(Gravity.CENTER_HORIZONTAL);
        tabTitle1.setText("热门推荐");
        tabTitle1.setTextColor(Color.WHITE);
        tabTitle1.setTextSize(16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                     LayoutParams.WRAP_CONTENT);
        // Weight 1 on both labels splits the row width evenly between them.
        lp.weight = 1;
        lp.gravity = Gravity.CENTER_VERTICAL;
        tabTitleLL.addView(tabTitle1, lp);
        // The click only notifies the callback. Highlighting is left to showRecommend and
        // showLike, so the owner keeps the tab state.
        tabTitle1.setOnClickListener(v -> mCallback.onRecommendClick());
        mRecommendTitleTv=tabTitle1;
        TextView tabTitle2 = new TextView(getContext());
        tabTitle2.setGravity(Gravity.CENTER_HORIZONTAL);
        // This label starts dimmed while the recommend label starts white, matching the recommend
        // tab being shown first.
        tabTitle2.setTextColor(getResources().getColor(R.color.pv));
        tabTitle2.setText("我的收藏");
        tabTitle2.setTextSize(16);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight=1;
        lp.gravity = Gravity.CENTER_VERTICAL;
        tabTitleLL.addView(tabTitle2, lp);
        // Same pattern as the recommend label: the owner decides what the click does.
        tabTitle2.setOnClickListener(v -> mCallback.onLikeClick());
        mLikeTitleTv=tabTitle2;
    }

    private void initView(View recommendView, View likeView) {
        // The title row must be added before the lists, since this vertical LinearLayout stacks
        // children in the order they are added.
        setOrientation(LinearLayout.VERTICAL);
        addTabTitleView();
        addRecycleView(recommendView, likeView);
    }

    public void showLike() {
        // Visibility and label colours change together, so the white label always matches the
        // visible list.
        mLikeView.setVisibility(View.VISIBLE);
        mRecommendView.setVisibility(View.GONE);
        mRecommendTitleTv.setTextColor(getResources().getColor(R.color.pv));
        mLikeTitleTv.setTextColor(Color.WHITE);
    }

    public void showRecommend() {
        // Mirror of showLike: hides favourites, shows recommend and swaps the label colours.
        mLikeView.setVisibility(View.GONE);
        mRecommendView.setVisibility(View.VISIBLE);
        mLikeTitleTv.setTextColor(getResources().getColor(R.color.pv));
        mRecommendTitleTv.setTextColor(Color.WHITE);
    }

    /**
     * MusicListTabPresenter implements this; it records the active tab and drives the two list
     * presenters.
     */
    public interface IMusicListCallback{
        void onRecommendClick();
        void onLikeClick();
    }
}
