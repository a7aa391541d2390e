// Stand-in for the Taopai recorder's clip manager (com.taobao.taopai.clip.TPClipManager); the recorder
// SDK is not on the class path. Only the members the callers use: the recorded pieces and their lengths.
package com.taobao.taopai.clip;

import java.util.ArrayList;
import java.util.List;

/** The pieces recorded so far, in order. */
public class TPClipManager {
    private final List<TPVideoBean> clipList = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<OnClipChangeListener> changeListeners = new ArrayList<>();
    private int maxClipCount = Integer.MAX_VALUE;

    /** Told when a piece is added or deleted. */
    public interface Listener {
        void onClipCreate(TPClipManager manager, TPVideoBean clip);

        void onClipDelete(TPClipManager manager, TPVideoBean clip);
    }

    /** Told when the piece at an index changed (its length while recording, its state). */
    public interface OnClipChangeListener {
        void onClipChange(TPClipManager manager, int index);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void addOnClipChangeListener(OnClipChangeListener listener) {
        changeListeners.add(listener);
    }

    public void setMaxClipCount(int count) {
        maxClipCount = count;
    }

    public boolean isMaxClipNumsReached() {
        return clipList.size() >= maxClipCount;
    }

    public TPVideoBean getClip(int index) {
        return clipList.get(index);
    }

    /** Every recorded piece is ready: no recorder here captures into a piece. */
    public ClipState getClipState(int index) {
        return ClipState.READY;
    }

    public List<TPVideoBean> getClipList() {
        return clipList;
    }

    /** The recorded length in milliseconds: the sum of the pieces' lengths. */
    public int getDuration() {
        int duration = 0;
        for (TPVideoBean clip : clipList) {
            duration += clip.videoTimes;
        }
        return duration;
    }

    /** A piece recorded or added from outside into a file; its length is the file's. */
    public void addTPVideoBean(String path) {
        TPVideoBean clip = new TPVideoBean();
        clip.videoFile = path;
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            clip.videoTimes = duration == null ? 0L : Long.parseLong(duration);
        } catch (RuntimeException e) {
            clip.videoTimes = 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
        clipList.add(clip);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onClipCreate(this, clip);
        }
    }

    /** A copy of the pieces, which the caller may keep. */
    public List<TPVideoBean> getCloneClipList() {
        return new ArrayList<>(clipList);
    }

    public int getClipCount() {
        return clipList.size();
    }

    public void removeLastClip() {
        if (!clipList.isEmpty()) {
            TPVideoBean clip = clipList.remove(clipList.size() - 1);
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onClipDelete(this, clip);
            }
        }
    }

    public void clear() {
        clipList.clear();
    }

    /** The length of the last piece in milliseconds, 0 with none. */
    public long getLastClipTime() {
        return clipList.isEmpty() ? 0L : clipList.get(clipList.size() - 1).videoTimes;
    }
}
