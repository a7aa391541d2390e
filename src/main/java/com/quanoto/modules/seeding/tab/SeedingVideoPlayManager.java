package com.quanoto.modules.seeding.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.media.video.VideoPlayerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.lib.core.service.seeding.SeedingService;

/**
 * The auto-play of the community lists' video cards: when a list stops scrolling (or a card asks),
 * the first card on screen that may play (fully visible) plays and every other video card of the
 * list stops. The cards' players are kept here by their page (context), under the lock.
 */
public class SeedingVideoPlayManager {

    public static final Map<WeakReference<Context>, HashSet<WeakReference<VideoPlayerView>>> playerViewMap = new HashMap<>();

    private static final SeedingVideoPlayManager INSTANCE = new SeedingVideoPlayManager();

    public final Object lock = new Object();

    public final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateVisibility(recyclerView, true);
            }
        }
    };

    public final AbsListView.OnScrollListener slideScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                updateVisibility(view, true);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    public static SeedingVideoPlayManager getInstance() {
        return INSTANCE;
    }

    /** The key under which the page's players are kept, or null when it has none yet. */
    public static WeakReference<Context> findContextRef(Context context) {
        for (WeakReference<Context> ref : playerViewMap.keySet()) {
            if (ref.get() == context) {
                return ref;
            }
        }
        return null;
    }

    /**
     * Picks the card of the list that plays: with play, the first video card (in list order) that
     * may play starts and the others stop; without, every video card stops.
     */
    public void updateVisibility(ViewGroup listView, boolean play) {
        if (listView == null) {
            return;
        }
        SeedingService.ViewClickListener chosen = null;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (!(child instanceof SeedingService.ViewClickListener)) {
                continue;
            }
            SeedingService.ViewClickListener card = (SeedingService.ViewClickListener) child;
            if (play && chosen == null && card.isCanPlayVideo()) {
                chosen = card;
            } else {
                card.stopVideo();
            }
        }
        if (chosen != null) {
            chosen.playVideo();
        }
    }
}
