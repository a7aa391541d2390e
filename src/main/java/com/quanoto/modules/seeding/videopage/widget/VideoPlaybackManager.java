package com.quanoto.modules.seeding.videopage.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.media.video.VideoPlayerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Keeps the players of the goods video list by their Context (so the page can release them when
 * it closes) and picks, after a scroll, the one list item that plays: the most visible item that
 * may play. The list page calls it the video player pool.
 */
public class VideoPlaybackManager {

    /**
     * WeakReference compares by identity, so keys are found through findContextKey.
     */
    public static final Map<WeakReference<Context>, HashSet<WeakReference<VideoPlayerView>>> playerViews = new HashMap<>();

    private static volatile VideoPlaybackManager sInstance;

    /**
     * Guards the registration of players in playerViews.
     */
    public final Object playerLock = new Object();

    /**
     * Set to false when the list moves to its last row: the next scroll stop then starts nothing.
     */
    public boolean canPlayNext = true;

    private WeakReference<PlayableVideo> mCurrent;

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (canPlayNext) {
                    updatePlayback(recyclerView, false);
                } else {
                    canPlayNext = true;
                }
            }
        }
    };

    public static VideoPlaybackManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoPlaybackManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoPlaybackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The key of playerViews whose referent is the given Context, or null.
     */
    public static WeakReference<Context> findContextKey(Context context) {
        try {
            for (WeakReference<Context> key : playerViews.keySet()) {
                if (key != null && key.get() != null && key.get() == context) {
                    return key;
                }
            }
        } catch (Throwable e) {
            // 忽略遍历时的异常
        }
        return null;
    }

    /**
     * Starts the most visible item of the list that may play and stops the one that played
     * before. force restarts the chosen item even when it is already the current one.
     */
    public void updatePlayback(RecyclerView recyclerView, boolean force) {
        if (recyclerView == null || recyclerView.getChildCount() < 1) {
            return;
        }
        PlayableVideo best = null;
        float bestRate = 0f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (recyclerView.getChildAt(i) instanceof PlayableVideo) {
                PlayableVideo video = (PlayableVideo) recyclerView.getChildAt(i);
                float rate = video.getVideoVisibleRate();
                if (video.isCanPlayVideo() && rate > bestRate) {
                    best = video;
                    bestRate = rate;
                }
            }
        }
        if (best == null) {
            return;
        }
        PlayableVideo current = mCurrent != null ? mCurrent.get() : null;
        if (current == best && !force && best.getCurPlayerView() != null && best.getCurPlayerView().isPlaying()) {
            return;
        }
        if (current != null && current != best) {
            current.stopVideo();
        }
        mCurrent = new WeakReference<>(best);
        // The item itself decides whether the network lets it start.
        best.playVideo();
    }

    /**
     * Stops the item that plays now, if any.
     */
    public void stopCurrent() {
        PlayableVideo current = mCurrent != null ? mCurrent.get() : null;
        if (current != null) {
            current.stopVideo();
        }
    }

    /**
     * A list item that holds a player and may be chosen to play.
     */
    public interface PlayableVideo {
        VideoPlayerView getCurPlayerView();

        float getVideoVisibleRate();

        boolean isCanPlayVideo();

        void playVideo();

        void stopVideo();
    }
}
