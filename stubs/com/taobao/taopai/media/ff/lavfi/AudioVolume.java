// Stand-in for the FFmpeg filter-graph binding (com.taobao.taopai.media.ff.lavfi); the FFmpeg library is not part of
// this build. The members the tree's exporter calls: it writes the graph description that a filter-graph runner parses.
package com.taobao.taopai.media.ff.lavfi;

/** Scales the samples by a factor. */
public class AudioVolume extends AVFilter {

    AudioVolume(String args) {
        super("volume", args);
    }
}
