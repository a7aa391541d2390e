/*
 * Shows a music list in one of four states: content, loading, empty or error. A RecyclerView with
 * a vertical LinearLayoutManager is added first, and the error, empty and loading views are
 * stacked over it at full size, so the loading view is the topmost child. Each show method makes
 * one of the four visible and hides the other three. When scrolling comes to rest, one shared
 * scroll listener reports item exposure through TrackRecyclerViewHelper. If the last adapter item
 * is then visible, it also notifies the scroll-to-bottom listener so the caller can load more.
 */
package com.taobao.taopai.business.music.list;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.decoration.SpaceItemDecoration2;
import com.taobao.drabelor.business.music.IMusicErrorRetryListener;
import com.taobao.taopai.business.music.IMusicScrollToBottomListener;
import app.util.DensityUtils;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.business.view.DefaultEmptyView;
import com.taobao.taopai.business.view.DefaultErrorView;
import com.taobao.taopai.business.view.DefaultLoadingView;

public class MusicListView extends FrameLayout {

    private RecyclerView mRecyclerView;

    private DefaultLoadingView mLoadingView;

    private DefaultEmptyView mEmptyView;

    private DefaultErrorView mErrorView;

    private LinearLayoutManager mLayoutManager;

    private IMusicScrollToBottomListener mScrollToBottomListener;

    private TrackRecyclerViewHelper mTrackRecyclerViewHelper;

    /**
     * Acts only on SCROLL_STATE_IDLE, so exposure tracking and the bottom check run once per
     * settled scroll, not on every scroll state change. With zero items,
     * findLastVisibleItemPosition returns NO_POSITION (-1) and getItemCount() - 1 is also -1, so
     * the bottom callback fires then too.
     */
    private RecyclerView.OnScrollListener mOnScrollBottomListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mTrackRecyclerViewHelper.trackExposureOfItemWhenIDLE();
                if (mScrollToBottomListener != null
                        && mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                    mScrollToBottomListener.onScrollToBottom();
                }
            }
        }
    };

    /**
     * The adapter is installed as given, and the helper callback goes to TrackRecyclerViewHelper.
     * The order in which children are added sets drawing order, so the RecyclerView ends up below
     * the three state views.
     */
    public MusicListView(final Context context, RecyclerView.Adapter adapter, TrackRecyclerViewHelper.HelperCallback helperCallback) {
        super(context);

        initView(adapter, helperCallback);
        addErrorView();
        addEmptyView();
        addLoadingView();
    }

    private void addEmptyView() {
        mEmptyView = new DefaultEmptyView(getContext());
        addView(mEmptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addErrorView() {
        mErrorView = new DefaultErrorView(getContext());
        addView(mErrorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addLoadingView() {
        mLoadingView = new DefaultLoadingView(getContext());
        addView(mLoadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initView(RecyclerView.Adapter adapter, TrackRecyclerViewHelper.HelperCallback helperCallback) {
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setClipToPadding(false);
        // The 89dp bottom padding matches the height of the using-music bar in MusicSelectView.
        // Because clipToPadding is off, rows still draw into the padding, but the last row can
        // scroll up above it.
        mRecyclerView.setPadding(0,0,0,DensityUtils.dpToPx(getContext(), 89));
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dpToPx(getContext(), 4)));
        mRecyclerView.addOnScrollListener(mOnScrollBottomListener);
        addView(mRecyclerView, -1, -1);

        // Built after the RecyclerView is configured because the scroll listener calls it; no
        // scroll event can arrive before the constructor returns.
        mTrackRecyclerViewHelper = new TrackRecyclerViewHelper(helperCallback, mLayoutManager, mRecyclerView);
    }

    public void showContent() {
        mRecyclerView.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    public void showEmpty() {
        mEmptyView.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    public void showError() {
        mErrorView.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
    }

    public void showLoading() {
        mLoadingView.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    public void setEmptyTips(String tips) {
        mEmptyView.setText(tips);
    }

    /**
     * Each call replaces the retry button's click listener; the given listener is captured and
     * called on every click.
     */
    public void setErrorRetryListener(final IMusicErrorRetryListener listener) {
        mErrorView.setRetryButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                listener.retry();
            }
        });
    }

    public void setScrollToBottomListener(IMusicScrollToBottomListener listener) {
        mScrollToBottomListener = listener;
    }
}
