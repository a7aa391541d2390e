// Stand-in for the Taopai recorder's clip manager (com.taobao.taopai.clip.TPClipManager); the recorder
// SDK is not on the class path. Only the members the callers use: the recorded pieces and their lengths.
package com.taobao.taopai.clip;

import java.util.ArrayList;
import java.util.List;

/** The pieces recorded so far, in order. */
public class TPClipManager {
    private final List<TPVideoBean> clipList = new ArrayList<>();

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
            clipList.remove(clipList.size() - 1);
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
