// Stand-in for a time editor of the media framework (com.taobao.taopai.mediafw.impl); the media engine is a device SDK
// that is not part of this build. The members the tree's exporter calls.
package com.taobao.taopai.mediafw.impl;

/** Repeats an audio source from its start, its samples shifted by an offset, to fill a duration (microseconds). */
public class AudioRepeater {

    public final long timestampOffsetUs;
    public final long durationUs;

    public AudioRepeater(long timestampOffsetUs, long durationUs) {
        this.timestampOffsetUs = timestampOffsetUs;
        this.durationUs = durationUs;
    }
}
