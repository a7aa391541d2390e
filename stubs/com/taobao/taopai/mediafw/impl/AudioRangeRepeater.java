// Stand-in for a time editor of the media framework (com.taobao.taopai.mediafw.impl); the media engine is a device SDK
// that is not part of this build. The members the tree's exporter calls.
package com.taobao.taopai.mediafw.impl;

/** Repeats a range of an audio source to fill a duration (microseconds). */
public class AudioRangeRepeater implements SeekingTimeEditor {

    public final long durationUs;
    public final boolean useSampleTimestamp;
    public final long rangeStartUs;
    public final long rangeEndUs;
    public final boolean looping;

    AudioRangeRepeater(Builder builder) {
        this.durationUs = builder.durationUs;
        this.useSampleTimestamp = builder.useSampleTimestamp;
        this.rangeStartUs = builder.rangeStartUs;
        this.rangeEndUs = builder.rangeEndUs;
        this.looping = builder.looping;
    }

    public static class Builder {
        private long durationUs;
        private boolean useSampleTimestamp;
        private long rangeStartUs;
        private long rangeEndUs;
        private boolean looping;

        public Builder setDuration(long durationUs) {
            this.durationUs = durationUs;
            return this;
        }

        public Builder setUseSampleTimestamp(boolean useSampleTimestamp) {
            this.useSampleTimestamp = useSampleTimestamp;
            return this;
        }

        public Builder setRange(long startUs, long endUs) {
            this.rangeStartUs = startUs;
            this.rangeEndUs = endUs;
            return this;
        }

        public Builder setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public AudioRangeRepeater get() {
            return new AudioRangeRepeater(this);
        }
    }
}
