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
    public long getDuration() {
        long duration = 0;
        for (TPVideoBean clip : clipList) {
            duration += clip.videoTimes;
        }
        return duration;
    }

    /** The length of the last piece in milliseconds, 0 with none. */
    public long getLastClipTime() {
        return clipList.isEmpty() ? 0L : clipList.get(clipList.size() - 1).videoTimes;
    }
}
