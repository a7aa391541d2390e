// Stand-in for the FFmpeg filter-graph binding (com.taobao.taopai.media.ff.lavfi); the FFmpeg library is not part of
// this build. The members the tree's exporter calls: it writes the graph description that a filter-graph runner parses.
package com.taobao.taopai.media.ff.lavfi;

/** Source of the raw audio samples handed in on one input port. */
public class AudioBufferSource extends AVFilter {

    AudioBufferSource(String args) {
        super("abuffer", args);
    }
}
