/*
 * Drives autoplay for video items in a RecyclerView. When scrolling settles, it scans the visible
 * positions, picks the first playable item that is more than half visible, stops the previous
 * player and plays the KLPlayerFeedView found inside that item. Two flags gate playback: active,
 * set by startAutoPlay and stopAutoPlay, and foreground, cleared on activity pause or a tab switch
 * to another tab and set again on resume or on a switch back. Attaching the list registers network
 * and activity lifecycle callbacks and resumes; detaching unregisters them and stops the current
 * player.
 */
package com.quanoto.modules.dalleno;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.dalleno.NetworkChangeListener;
import app.dalleno.NetworkChangeMonitor;
import task.TaskExecutor;
import app.util.ActivityStack;
import app.util.AppContextHolder;

import java.lang.ref.WeakReference;

/**
 * 自动播放管理,实现以下几点
 *
 * 1.视图可见时自动播放; 2.离开当前页面/离开可视区会停止播放器
 *
 */
public class KLAutoPlayManager extends RecyclerView.OnScrollListener
    implements NetworkChangeListener, View.OnAttachStateChangeListener, RecyclerView.OnChildAttachStateChangeListener, Application.ActivityLifecycleCallbacks {
    public KLPlayerFeedView currentPlayerView;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public PlayableChecker positionChecker;
    /**
     * The last position whose player was started; only updatePlayback changes it, and it is kept
     * after a stop so a later scan can tell whether that item left the visible range.
     */
    public int playingPosition = 0;

    // 是否查找父容器RecyclerView并监听其滚动
    public boolean lookupParentRecycler = false;
    /**
     * The outer list found on attach when lookupParentRecycler is set; this manager also listens
     * to its scrolling, so scrolling the outer list re-runs the scan too.
     */
    public RecyclerView parentRecyclerView;
    /**
     * Guarantees the delayed first resume is posted at most once for the lifetime of this manager.
     */
    public boolean firstAttach = true;
    public boolean active = false;
    public boolean foreground = true;
    /**
     * Set when the associated activity resumes and consumed by the next tab-switch broadcast,
     * which is then ignored.
     */
    public boolean wasResumed = false;
    public String tabName;
    public KLAutoPlayManager.MainTabBroadcastReceiver tabReceiver;
    /**
     * The activity that was current at construction; lifecycle events from any other activity are
     * ignored, and the weak reference lets that activity be collected.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Maps tab-switch broadcasts to foreground changes. A non-empty fragment name different from
     * tabName stops playback, a matching name resumes it, and an empty name changes nothing.
     */
    public static class MainTabBroadcastReceiver extends BroadcastReceiver {
        public KLAutoPlayManager manager;

        public MainTabBroadcastReceiver(KLAutoPlayManager manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.alibaba.evnelor.EvneLor.action.FRAGMENT_SWITCH")) {
                    String fragmentName = intent.getStringExtra("fragment_name");
                    KLAutoPlayManager manager = this.manager;
                    // Managers without a tab name ignore every broadcast. The first broadcast
                    // after an activity resume only clears wasResumed and returns.
                    if (manager != null && !TextUtils.isEmpty(manager.tabName)) {
                        if (manager.wasResumed) {
                            manager.wasResumed = false;
                            return;
                        }
                        if (!TextUtils.isEmpty(fragmentName) && !fragmentName.equals(manager.tabName)) {
                            manager.foreground = false;
                            manager.stopCurrentPlayer();
                        } else if (!TextUtils.isEmpty(fragmentName) && fragmentName.equals(manager.tabName)) {
                            manager.foreground = true;
                            manager.resumePlayback();
                        }
                    }
                }
            }
        }
    }

    /**
     * 视频是否可以播放:
     * true: 可以播放
     * false: 不能播放
     *
     */
    public interface PlayableChecker {
        /**
         * Called with positions from one before the first visible item up to the last visible one;
         * when nothing is visible the range is (-1, -1), so it can be called with -1.
         */
        boolean isPlayable(int position);
    }

    /**
     * With a null list nothing is registered and layoutManager stays null, so getVisibleRange
     * returns null and every scan is a no-op; a layout manager set later is picked up on the first
     * idle scroll state.
     */
    public KLAutoPlayManager(RecyclerView recyclerView, PlayableChecker checker) {
        this.recyclerView = recyclerView;
        this.positionChecker = checker;
        if (null != recyclerView) {
            layoutManager = recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(this);
            recyclerView.addOnAttachStateChangeListener(this);
            recyclerView.addOnChildAttachStateChangeListener(this);
            tabReceiver = new MainTabBroadcastReceiver(this);
            activityRef = new WeakReference<>(ActivityStack.getCurrentActivity());
        }
    }

    public KLAutoPlayManager(RecyclerView recyclerView, PlayableChecker checker, boolean lookupParentRecycler) {
        this(recyclerView, checker);
        this.lookupParentRecycler = lookupParentRecycler;
    }

    public KLAutoPlayManager(RecyclerView recyclerView, PlayableChecker checker, boolean lookupParentRecycler, String tabName) {
        this(recyclerView, checker, lookupParentRecycler);
        this.tabName = tabName;
    }

    /**
     * Restarts the current player after a network change; KLPlayerFeedView.play itself rechecks
     * cellular and traffic rules.
     */
    @Override
    public void onNetworkChanged() {
        if (foreground && active && currentPlayerView != null) {
            currentPlayerView.play();
        }
    }

    /**
     * Depth-first search in child order that returns the first KLPlayerFeedView found, either the
     * root itself or the shallowest match along the first branch that has one.
     */
    public final KLPlayerFeedView findPlayerFeedView(View root) {
        if (root instanceof KLPlayerFeedView) {
            return (KLPlayerFeedView)root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                KLPlayerFeedView res = findPlayerFeedView(childView);
                if (res != null) {
                    return res;
                }
            }
        }
        return null;
    }

    /**
     * Looks the item up by layout position only for linear layout managers (grids included, since
     * they extend LinearLayoutManager) and staggered grid managers; any other manager or an
     * unbound position yields null.
     */
    public final View findItemView(int index) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager)layoutManager;
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(index);
            if (vh == null) {
                return null;
            }
            return vh.itemView;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager)layoutManager;
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(index);
            if (vh == null) {
                return null;
            }
            return vh.itemView;
        }
        return null;
    }

    /**
     * get visible rect, return null if none
     *
     */
    public final Rect getVisibleRect(View view) {
        if (view == null) {
            return null;
        }
        Rect visibleRect = new Rect();
        if (view.getGlobalVisibleRect(visibleRect)) {
            return visibleRect;
        }
        return null;
    }

    /**
     * The loop moves up one level before testing, so the direct parent is never tested; the next
     * ten ancestors upward are checked, and the first RecyclerView among them is returned.
     */
    public final RecyclerView findParentRecyclerView(View view) {
        if (view == null) {
            return null;
        }
        ViewParent parentObj = view.getParent();
        int depth = 0;
        while (parentObj != null && depth++ < 10) {
            parentObj = parentObj.getParent();
            if (parentObj instanceof RecyclerView) {
                return (RecyclerView)parentObj;
            }
        }
        return null;
    }

    /**
     * get visible range
     * 
     * @return null if view/layout manager is null, or {@link Pair#first} as firstVisibleItemPosition, {@link Pair#second} as
     *         lastVisibleItemPosition
     */
    public final Pair<Integer, Integer> getVisibleRange() {
        if (null == recyclerView || null == layoutManager) {
            return null;
        }
        int firstVisibleItemPosition;
        int lastVisibleItemPosition;
        // A linear manager may report -1 for both ends when no item is visible.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager)layoutManager;
            firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
            lastVisibleItemPosition = llm.findLastVisibleItemPosition();
            return new Pair<>(firstVisibleItemPosition, lastVisibleItemPosition);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager)layoutManager;
            // First is the minimum and last the maximum over all spans. A span with no visible
            // item reports -1, which is skipped.
            int[] firstVisibleItemPos = new int[sgm.getSpanCount()];
            int[] lastVisibleItemPos = new int[sgm.getSpanCount()];
            sgm.findFirstVisibleItemPositions(firstVisibleItemPos);
            sgm.findLastVisibleItemPositions(lastVisibleItemPos);
            firstVisibleItemPosition = -1;
            lastVisibleItemPosition = -1;
            // Example: span firsts [4, -1, 2] give 2, and span lasts [7, -1, 5] give 7.
            for (int pos : firstVisibleItemPos) {
                if (pos >= 0 && (firstVisibleItemPosition < 0 || pos < firstVisibleItemPosition)) {
                    firstVisibleItemPosition = pos;
                }
            }
            for (int pos : lastVisibleItemPos) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, pos);
            }
            return new Pair<>(firstVisibleItemPosition, lastVisibleItemPosition);
        }
        return null;
    }

    /**
     * focus on first playable PlayerFeedView
     */
    public final void updatePlayback() {
        if (null == positionChecker) {
            return;
        }
        // Returns when there is no checker or no range, leaving currentPlayerView and any running
        // player untouched.
        Pair<Integer, Integer> range = getVisibleRange();
        if (null == range) {
            return;
        }
        boolean hasPlayer = false;
        int minItemCount = 1;
        // Starts one position before the first visible item when that item is past position 1. For
        // a range of (5, 9) the scan covers 4 through 9; for a first of 0 or 1 it starts at the
        // first.
        int i = range.first > minItemCount ? range.first - minItemCount : range.first;
        // If the last played position left the visible range, only the reference is dropped; stop
        // is not called here.
        if (playingPosition < range.first || playingPosition > range.second) {
            currentPlayerView = null;
        }
        // The upper bound is exclusive of range.second + 1, so the last visible position is the
        // final one scanned.
        for (; i < range.second + minItemCount; i++) {
            if (positionChecker.isPlayable(i)) {
                View itemView = findItemView(i);
                Rect visibleRect = getVisibleRect(itemView);
                if (visibleRect != null) {
                    // 可见区域大于一半才允许播放
                    if ((visibleRect.bottom - visibleRect.top) > (itemView.getHeight() / 2)) {
                        KLPlayerFeedView playerFeedView = findPlayerFeedView(itemView);
                        if (playerFeedView != null) {
                            if (currentPlayerView != null && currentPlayerView != playerFeedView) {
                                currentPlayerView.stop();
                            }
                            currentPlayerView = playerFeedView;
                            playingPosition = i;
                            hasPlayer = true;
                            playerFeedView.play();
                            break;
                        }
                    } else if (playingPosition == i && currentPlayerView != null) {
                        currentPlayerView.stop();
                        currentPlayerView = null;
                    }
                }
            }
        }

        // When nothing qualified, only the reference is cleared; a previous player not stopped
        // above keeps its current state.
        if (!hasPlayer) {
            currentPlayerView = null;
        }
    }

    /**
     * 开始播放. 开启自动播放模式,定位到第一个可见的可播放的position上.
     *
     * 请注意如果播放View没有处于播放区, 自动播放将不会开始.
     *
     */
    public void startAutoPlay() {
        active = true;
        resumePlayback();
    }

    /**
     * 恢复播放,当currentPlayerView为空并处于自动播放状态时和当前没有正在播放的时候有效
     */
    public void resumePlayback() {
        updatePlayer(true);
    }

    /**
     * 更新播放器
     *
     * 优先检查当前是否为自动播放状态，如果是，再判断当前播放器是否存在，如果没有，找到可播放item播放
     */
    public final void updatePlayer(boolean playAnyway) {
        if (!active) {
            return;
        }
        if (currentPlayerView != null && playAnyway) {
            // 如果当前列表有播放器正在播放，则不重新获取播放器，这样会错过前置条件同时会造成播放条件不足时正在播放的视频被禁止播放
            currentPlayerView.play();
        } else {
            updatePlayback();
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Rescans only once scrolling becomes idle, whether the event came from this list or from
        // the parent list, and only while active and foreground.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (null == layoutManager) {
                layoutManager = this.recyclerView.getLayoutManager();
            }
            if (active && foreground) {
                updatePlayback();
            }
        }
    }

    /**
     * 停止自动播放
     *
     * 请注意上次停止播放时所在的position会被保存, 下次开始播放时尝试恢复
     */
    public void stopAutoPlay() {
        // currentPlayerView is kept after this call, so a later startAutoPlay replays the same
        // view directly through updatePlayer instead of rescanning.
        active = false;
        stopCurrentPlayer();
    }

    /**
     * 停止当前播放的播放器. 请注意pause操作并不会释放FeedView, 当再次进入可视区时会触发播放.
     */
    public void stopCurrentPlayer() {
        // Stops the player but keeps the reference, so resumePlayback can restart the same view.
        if (currentPlayerView != null) {
            currentPlayerView.stop();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull View view) {
        // The parent lookup repeats on each attach until a parent is found, and the scroll
        // listener is added only once it has been found.
        if (parentRecyclerView == null && lookupParentRecycler) {
            parentRecyclerView = findParentRecyclerView(recyclerView);
            if (parentRecyclerView != null) {
                parentRecyclerView.addOnScrollListener(this);
            }
        }
        // 监听NetworkChange
        NetworkChangeMonitor.getInstance().addListener(this);
        // 添加Activity监听
        AppContextHolder.getApp().registerActivityLifecycleCallbacks(this);

        // Does nothing unless autoplay is active; network and activity registrations are paired
        // with the removals on detach.
        resumePlayback();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull View view) {
        // 取消Activity监听
        AppContextHolder.getApp().unregisterActivityLifecycleCallbacks(this);
        NetworkChangeMonitor.getInstance().removeListener(this);
        stopCurrentPlayer();
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View child) {
        // firstAttach is never reset, so children attached after later data loads do not post
        // another delayed resume.
        if (firstAttach) {
            firstAttach = false;
            // 首个子View挂载后延迟尝试播放
            TaskExecutor.getInstance().postDelayed(this::resumePlayback, 300L);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View child) {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    /**
     * 此处用于拦截并判断是否处于页面自动播放状态,进行恢复操作
     *
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // A collected activity makes get() return null, which matches nothing; setting wasResumed
        // also makes the next tab broadcast be ignored.
        Activity associatedActivity = activityRef.get();
        if (activity == associatedActivity) {
            // 页面重新获取焦点时,恢复播放
            foreground = true;
            wasResumed = true;
            if (active) {
                resumePlayback();
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Stops and marks background regardless of active, keeping the reference for the resume
        // path.
        Activity associatedActivity = activityRef.get();
        if (activity == associatedActivity) {
            // 页面失去焦点时,停止播放器
            if (currentPlayerView != null) {
                currentPlayerView.stop();
            }
            foreground = false;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

}
