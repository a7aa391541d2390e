/*
 * At construction it installs one state, one completion and one progress callback on the player.
 * Each of these fans its event out to the listeners in the matching list. Listeners added or
 * removed later take effect from the next event, since every dispatch reads its list afresh.
 */
package com.taobao.taopai.container.edit;

import com.taobao.drabelor.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The video editor's compositor object: the page's compositing player, whose single state,
 * completion and progress callbacks it hands on to every listener added here, in the order added.
 */
public class CompositingPlayerWrap {

    private final CompositingPlayer mPlayer;
    private final List<MediaPlayer2.OnStateChangedCallback> mStateCallbacks = new ArrayList<>();
    private final List<MediaPlayer2.OnCompletionCallback> mCompletionCallbacks = new ArrayList<>();
    private final List<MediaPlayer2.OnProgressCalback> mProgressCallbacks = new ArrayList<>();

    public CompositingPlayerWrap(CompositingPlayer player) {
        mPlayer = player;
        player.setOnStateChangedCallback((mp, oldState, newState) -> {
            // Dispatch iterates a copy of the list. A listener may therefore add or remove
            // listeners, itself included, while it is being called, without a
            // ConcurrentModificationException. Such changes apply from the next event.
            for (MediaPlayer2.OnStateChangedCallback cb : new ArrayList<>(mStateCallbacks)) {
                cb.onStateChanged(mp, oldState, newState);
            }
        });
        player.setOnCompletionCallback(mp -> {
            for (MediaPlayer2.OnCompletionCallback cb : new ArrayList<>(mCompletionCallbacks)) {
                cb.onCompletion(mp);
            }
        });
        player.setOnProgressCallback((mp, milliseconds) -> {
            for (MediaPlayer2.OnProgressCalback cb : new ArrayList<>(mProgressCallbacks)) {
                cb.onProgress(mp, milliseconds);
            }
        });
    }

    public CompositingPlayer getPlayer() {
        return mPlayer;
    }

    public void addOnStateChangedCallback(MediaPlayer2.OnStateChangedCallback callback) {
        // This holds for all three lists: a listener added twice is called twice per event, and
        // remove drops only its first matching entry.
        mStateCallbacks.add(callback);
    }

    public void removeOnStateChangedCallback(MediaPlayer2.OnStateChangedCallback callback) {
        mStateCallbacks.remove(callback);
    }

    public void addOnCompletionCallback(MediaPlayer2.OnCompletionCallback callback) {
        mCompletionCallbacks.add(callback);
    }

    public void removeOnCompletionCallback(MediaPlayer2.OnCompletionCallback callback) {
        mCompletionCallbacks.remove(callback);
    }

    public void addOnProgressCallback(MediaPlayer2.OnProgressCalback callback) {
        mProgressCallbacks.add(callback);
    }

    public void removeOnProgressCallback(MediaPlayer2.OnProgressCalback callback) {
        mProgressCallbacks.remove(callback);
    }
}
