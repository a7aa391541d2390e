package com.quanoto.modules.seeding.live.autoplay;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.player.KLPlayerView;
import com.quanoto.modules.seeding.live.interfaces.LivePlayerHost;

import java.util.function.BooleanSupplier;

/**
 * Plays a list's items in its one player view: when the list comes to rest, the first item on
 * screen that can play takes the player; when none can (or the list is hidden), the player stops.
 */
public class AutoPlayerHelper {

    /** Adapter position of the item that holds the player; -1 for none. */
    public int mPlayPosition = -1;
    public KLPlayerView mKLPlayerView;
    /** Optional: true while the list is out of sight (then nothing plays). */
    public BooleanSupplier isHidden;
    private final RecyclerView mRecyclerView;

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                choosePlayer();
            }
        }
    };

    public AutoPlayerHelper(RecyclerView recyclerView, KLPlayerView playerView) {
        mRecyclerView = recyclerView;
        mKLPlayerView = playerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void choosePlayer() {
        if (mKLPlayerView == null) {
            return;
        }
        if (isHidden != null && isHidden.getAsBoolean()) {
            stop();
            return;
        }
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child instanceof LivePlayerHost && ((LivePlayerHost) child).isSupportPlay()) {
                int position = mRecyclerView.getChildAdapterPosition(child);
                LivePlayerHost host = (LivePlayerHost) child;
                if (position != mPlayPosition || !host.hasPlayerView(mKLPlayerView)) {
                    mPlayPosition = position;
                    host.addPlayerView(mKLPlayerView, false, null);
                }
                return;
            }
        }
        stop();
    }

    private void stop() {
        mPlayPosition = -1;
        mKLPlayerView.stop();
    }
}
