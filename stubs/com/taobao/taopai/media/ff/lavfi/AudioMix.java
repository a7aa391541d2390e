// Stand-in for the FFmpeg filter-graph binding (com.taobao.taopai.media.ff.lavfi); the FFmpeg library is not part of
// this build. The members the tree's exporter calls: it writes the graph description that a filter-graph runner parses.
package com.taobao.taopai.media.ff.lavfi;

/** Mixes its inputs into one stream. */
public class AudioMix extends AVFilter {

    /** The mix lasts as long as its shortest input. */
    public static final int DURATION_SHORTEST = 1;

    AudioMix(String args) {
        super("amix", args);
    }
}
