/*
 * Listens for scrolling and, whenever the RecyclerView settles, picks one video to play among the
 * visible rows. playVisibleVideo gets the visible position range from a linear or staggered layout
 * manager and widens it one row upward. It asks the PlayableChecker about each position in order
 * and plays the first KLPlayerFeedView whose row is more than half on screen, stopping the one
 * played before. The caller must set recyclerView, layoutManager and playableChecker; while any is
 * null, nothing plays.
 */
package com.bradelor.player;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 视频自动播放管理器
 */
public class KLAutoPlayManager extends RecyclerView.OnScrollListener {

    /**
     * The view last started by playVisibleVideo; it is stopped before another one is started.
     */
    public KLPlayerFeedView currentPlayerView;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public PlayableChecker playableChecker;

    static {
        ReportUtil.addClassCallTime(-566466969);
    }

    /**
     * Depth-first search that returns the view itself or the first match among its descendants in
     * child order, or null if there is none.
     */
    public final KLPlayerFeedView findPlayerFeedView(View view) {
        if (view instanceof KLPlayerFeedView) {
            return (KLPlayerFeedView) view;
        }

        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final View child = group.getChildAt(i);
                final KLPlayerFeedView feedView = findPlayerFeedView(child);
                if (feedView != null) {
                    return feedView;
                }
            }
        }

        return null;
    }

    /**
     * Handles only LinearLayoutManager (including its subclasses) and StaggeredGridLayoutManager;
     * any other layout manager yields null. It also returns null when no holder is laid out at
     * that position.
     */
    public final View findViewAtPosition(int position) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
            if (holder == null) {
                return null;
            }

            return holder.itemView;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager linearLayoutManager = (StaggeredGridLayoutManager) layoutManager;

            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
            if (holder == null) {
                return null;
            }

            return holder.itemView;
        }

        return null;
    }

    public final Rect getVisibleRect(View view) {
        if (view == null)
            return null;

        final Rect position = new Rect();
        Rect rect = null;
        // getGlobalVisibleRect returns false when no part of the view is on screen; the method
        // then returns null instead of an empty rect.
        if (view.getGlobalVisibleRect(position)) {
            rect = position;
        }

        return rect;
    }

    /**
     * For a staggered grid this is the smallest first and the largest last item over all spans.
     * Either may be RecyclerView.NO_POSITION when nothing is visible.
     */
    public final Pair<Integer, Integer> getVisiblePositionRange() {
        if (recyclerView == null || layoutManager == null) {
            return null;
        }

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            return new Pair<>(first, last);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager linearLayoutManager = (StaggeredGridLayoutManager) layoutManager;

            int[] firstVisibleItems = new int[linearLayoutManager.getSpanCount()];
            linearLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
            int[] lastVisibleItems = new int[linearLayoutManager.getSpanCount()];
            linearLayoutManager.findLastVisibleItemPositions(lastVisibleItems);

            int first = RecyclerView.NO_POSITION;
            int last = RecyclerView.NO_POSITION;
            for (int i = 0; i < firstVisibleItems.length; i++) {
                // Spans with no item report a negative position, which is skipped for the minimum
                // and loses to any real position in the maximum. For example, firsts [4,3] and
                // lasts [9,10] give (3,10).
                if (firstVisibleItems[i] >= 0 && (first < 0 || firstVisibleItems[i] < first)) {
                    first = firstVisibleItems[i];
                }
                last = Math.max(last, lastVisibleItems[i]);
            }
            return new Pair<>(first, last);
        }

        return null;
    }

    public final void playVisibleVideo() {
        if (playableChecker == null) {
            return;
        }

        final Pair<Integer, Integer> visiblePositionRange = getVisiblePositionRange();
        if (visiblePositionRange == null) {
            return;
        }

        int startIndex;
        // Starting one row above the first visible row lets a row partly scrolled past the top be
        // considered. First 5 starts at 4, while first 1 stays at 1.
        if (visiblePositionRange.first > 1) {
            startIndex = visiblePositionRange.first - 1; // 往前多算一个节点
        } else {
            startIndex = visiblePositionRange.first;
        }
        // The upper bound is inclusive, and positions are tried in increasing order, so the lowest
        // qualifying position wins.
        for (int i = startIndex; i < visiblePositionRange.second + 1; i++) {
            if (playableChecker.isPlayable(i)) {
                View view = findViewAtPosition(i);
                Rect position = getVisibleRect(view);

                // A row plays only if its on-screen height is more than half its full height; a
                // 400px row needs more than 200px showing.
                if (position != null && (position.bottom - position.top) > view.getHeight() / 2) {
                    KLPlayerFeedView feedView = findPlayerFeedView(view);
                    if (feedView != null) {
                        // If the same view is chosen again, it is stopped and then played again.
                        if (this.currentPlayerView != null) {
                            this.currentPlayerView.stop();
                        }

                        this.currentPlayerView = feedView;
                        this.currentPlayerView.play();

                        // Only one video is started per pass.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Runs only once scrolling has stopped, not on every scroll offset.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            playVisibleVideo();
        }
    }

    /**
     * Lets the caller decide for each adapter position whether its row holds a video. Rows it
     * rejects are never searched for a player view.
     */
    public static interface PlayableChecker {
        /**
         * 位置索引是否能播放视频
         *
         * @param position: 内容流索引
         * @return 是否能播放视频
         */
        boolean isPlayable(int position);
    }

}
