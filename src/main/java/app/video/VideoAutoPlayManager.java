/*
 * Auto-plays videos in RecyclerView feeds on wifi and tries to keep only one player per Context
 * playing. attachToRecyclerView adds a scroll listener that sums vertical movement; past a small
 * threshold, it posts a message to a main-thread handler, which runs updatePlayback.
 * updatePlayback finds the first two playable children and plays one of them according to scroll
 * direction, or stops those that cannot play. Before a video starts, onPlayerStarted pauses the
 * other players registered under the same Context, which registerPlayer records as weak references
 * in a shared map.
 */
package app.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.player.KLPlayerView;

import app.util.NetworkUtils2;

import app.util.AppContextHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class VideoAutoPlayManager {

    /**
     * Keys and values are WeakReferences, which compare by identity, so lookups go through
     * findContextKey and containsPlayer to match on the referents.
     */
    public static final Map<WeakReference<Context>, HashSet<WeakReference<KLPlayerView>>> contextPlayerMap = new HashMap<>();

    public static volatile VideoAutoPlayManager singleton = null;

    /**
     * Held while registerPlayer and pauseOtherPlayers read or change contextPlayerMap.
     */
    public Object lock = new Object();

    public static VideoAutoPlayManager getInstance() {
        if (singleton == null) {
            synchronized (VideoAutoPlayManager.class) {
                if (singleton == null) {
                    singleton = new VideoAutoPlayManager();
                }
            }
        }
        return singleton;
    }

    public final boolean containsPlayer(HashSet<WeakReference<KLPlayerView>> playerStrongs, KLPlayerView player) {

        boolean bC = false;
        try {

            // Compares referents by identity; a cleared reference never matches a non-null player.
            for (WeakReference<KLPlayerView> iPlayerStrong : playerStrongs) {
                if (iPlayerStrong != null && iPlayerStrong.get() == player) {
                    bC = true;
                    break;
                }
            }

        } catch (Throwable e) {
            // 忽略遍历时的异常
        }
        return bC;
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        //累计的纵向滑动距离
        private int totalDy = 0;
        //滚动的阈值
        private final int MINDY;

        { //实例初始化块
            ViewConfiguration conf = ViewConfiguration.get(AppContextHolder.appContext);
            // A quarter of the touch slop using integer division, so a slop of 16 px gives a
            // threshold of 4 px.
            this.MINDY = conf.getScaledTouchSlop() / 4;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 判断往上还是往下滑动
            totalDy = totalDy + dy;
            if (Math.abs(totalDy) >= MINDY) {
                scheduleAutoPlay(recyclerView, totalDy > 0);
                totalDy = 0;
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    public static class ScrollMessage {
        public RecyclerView recyclerView;
        public boolean forward;

        public ScrollMessage(RecyclerView recyclerView, boolean forward) {
            this.recyclerView = recyclerView;
            this.forward = forward;
        }
    }

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 17 is the only message code this handler acts on, the same code scheduleAutoPlay
            // posts.
            if (msg.what == 17) {
                try {
                    Object object = msg.obj;
                    if (object instanceof ScrollMessage) {
                        ScrollMessage scrollMessage = (ScrollMessage) object;
                        // Clears any copy queued after this one, so a burst of scrolls ends in
                        // fewer updates.
                        removeMessages(17);
                        updatePlayback(scrollMessage.recyclerView, scrollMessage.forward);
                    }
                } catch (Throwable t) {
                    // 忽略自动播放时的异常
                }
            }
        }
    };

    public final void updatePlayback(RecyclerView recyclerView, boolean forward) {

        // With no children or no wifi, nothing is played or stopped.
        if (recyclerView == null || recyclerView.getChildCount() < 1 || !NetworkUtils2.isWifi()) {
            return;
        }

        // 找出最多两个可自动播放的视频
        VideoAutoPlayable firstVideo = null;
        VideoAutoPlayable lastVideo = null;
        int count = 0;
        // Scans the children in layout order and keeps at most two playable ones; a child counts
        // if it is playable itself or holds a playable view tagged _onefeed_topview, and when both
        // are true, the tagged view wins because it is checked second.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (recyclerView.getChildAt(i) instanceof VideoAutoPlayable
                    || recyclerView.getChildAt(i).findViewWithTag("_onefeed_topview") instanceof VideoAutoPlayable) {
                // 子 View 本身或其带标签的子 View 可自动播放
                if (recyclerView.getChildAt(i) instanceof VideoAutoPlayable) {
                    if (count == 0) {
                        firstVideo = (VideoAutoPlayable) recyclerView.getChildAt(i);
                    } else if (count == 1) {
                        lastVideo = (VideoAutoPlayable) recyclerView.getChildAt(i);
                    }
                }

                if (recyclerView.getChildAt(i).findViewWithTag("_onefeed_topview") instanceof VideoAutoPlayable) {
                    if (count == 0) {
                        firstVideo = (VideoAutoPlayable) recyclerView.getChildAt(i).findViewWithTag("_onefeed_topview");
                    } else if (count == 1) {
                        lastVideo = (VideoAutoPlayable) recyclerView.getChildAt(i).findViewWithTag("_onefeed_topview");
                    }
                }

                count = count + 1;
                if (count >= 2) {
                    break;
                }
            }
        }

        // Scrolling back prefers the later of the two videos, and scrolling forward the earlier;
        // if neither can play, each one whose isCanPlayVideo(true) is false is stopped.
        if (!forward) {
            if (lastVideo != null && lastVideo.isCanPlayVideo(false)) {
                onPlayerStarted(lastVideo.getCurPlayerView());
                lastVideo.playVideo();
            } else if (firstVideo != null && firstVideo.isCanPlayVideo(false)) {
                onPlayerStarted(firstVideo.getCurPlayerView());
                firstVideo.playVideo();
            } else {
                if (lastVideo != null && !lastVideo.isCanPlayVideo(true)) {
                    lastVideo.stopVideo();
                }

                if (firstVideo != null && !firstVideo.isCanPlayVideo(true)) {
                    firstVideo.stopVideo();
                }
            }
        } else {
            if (firstVideo != null && firstVideo.isCanPlayVideo(false)) {
                onPlayerStarted(firstVideo.getCurPlayerView());
                firstVideo.playVideo();
            } else if (lastVideo != null && lastVideo.isCanPlayVideo(false)) {
                onPlayerStarted(lastVideo.getCurPlayerView());
                lastVideo.playVideo();
            } else {
                if (lastVideo != null && !lastVideo.isCanPlayVideo(true)) {
                    lastVideo.stopVideo();
                }

                if (firstVideo != null && !firstVideo.isCanPlayVideo(true)) {
                    firstVideo.stopVideo();
                }
            }
        }
    }

    /**
     * 通过主线程 Handler 投递一次自动播放检查
     *
     * @param recyclerView 列表
     */
    public void scheduleAutoPlay(RecyclerView recyclerView, boolean forward) {
        // A list that is not attached to a window is skipped, so it receives no late update.
        if (recyclerView == null || !recyclerView.isAttachedToWindow()) {
            return;
        }

        Message message = Message.obtain();
        message.what = 17;
        message.obj = new ScrollMessage(recyclerView, forward);
        // Only the newest request stays queued; the handler clears again before it runs the
        // update.
        handler.removeMessages(17);
        handler.sendMessage(message);
    }

    /**
     * 给 RecyclerView 绑定滑动监听，并检查一次自动播放
     *
     * @param parent 父 View
     */
    public void attachToRecyclerView(ViewParent parent) {
        boolean isMl = parent instanceof RecyclerView;
        if (parent instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) parent;
            // Removing the listener first means it is never added twice to the same list.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }

        // A newly attached list gets one forward check right away.
        if (isMl) {
            scheduleAutoPlay((RecyclerView) parent, true);
        }
    }

    public WeakReference<Context> findContextKey(Context keyContext) {
        WeakReference<Context> currentContext = null;
        try {
            for (WeakReference<Context> iContext : contextPlayerMap.keySet()) {
                // Matches a live referent by identity; cleared keys are passed over and left in
                // the map.
                if (iContext.get() != null && iContext.get() == keyContext) {
                    currentContext = iContext;
                    break;
                }
            }
        } catch (Throwable e) {
            // 忽略遍历时的异常
        }
        return currentContext;
    }

    /**
     * 注入KL播放器，帮助管理播放器的播放状态
     *
     * @param player 播放器
     */
    public void registerPlayer(KLPlayerView player) {
        if (player == null) {
            return;
        }

        synchronized (lock) {

            // Reuses the existing key object for this Context, because HashMap finds WeakReference
            // keys only through the same reference object.
            WeakReference<Context> contextField = findContextKey(player.getContext());
            if (contextField == null) {
                contextField = new WeakReference<>(player.getContext());
            }
            HashSet<WeakReference<KLPlayerView>> sPlayers = contextPlayerMap.get(contextField);
            boolean bCollent = false;
            if (sPlayers != null) {
                // 避免重复登记同一个播放器
                bCollent = containsPlayer(sPlayers, player);
            } else {
                sPlayers = new HashSet<>();
                contextPlayerMap.put(new WeakReference<>(player.getContext()), sPlayers);
            }
            // A player that is already registered for this Context is not added again.
            if (!bCollent) {
                sPlayers.add(new WeakReference<>(player));
            }
        }

    }

    /**
     * 暂停同一 Context 下除指定播放器外正在播放的播放器
     */
    public void pauseOtherPlayers(Context context, KLPlayerView player) {

        if (contextPlayerMap.isEmpty()) {
            return;
        }

        synchronized (lock) {

            // When a player is given, its own Context is used instead of the context argument.
            WeakReference<Context> contextField = findContextKey((player != null ? player.getContext() : context));
            if (contextField == null) {
                return;
            }

            HashSet<WeakReference<KLPlayerView>> otherPlayers = contextPlayerMap.get(contextField);
            for (WeakReference<KLPlayerView> iPlayerDestory : otherPlayers) {
                // Pauses only live, playing players other than the given one.
                if (iPlayerDestory != null && iPlayerDestory.get() != null && iPlayerDestory.get() != player
                        && iPlayerDestory.get().isPlaying()) {
                    // 当有播放的时候，需要暂停哦
                    iPlayerDestory.get().pause();
                }
            }
        }
    }


    /**
     * 播放指定播放器前，暂停同页面的其他播放器
     *
     * @param player 播放器
     */
    public void onPlayerStarted(KLPlayerView player) {
        if (player == null) {
            return;
        }
        // Pausing happens before the caller starts the new video, which is the order
        // updatePlayback uses.
        pauseOtherPlayers(player.getContext(), player);
    }

}
