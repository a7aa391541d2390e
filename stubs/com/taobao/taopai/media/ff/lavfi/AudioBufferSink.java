// Stand-in for the FFmpeg filter-graph binding (com.taobao.taopai.media.ff.lavfi); the FFmpeg library is not part of
// this build. The members the tree's exporter calls: it writes the graph description that a filter-graph runner parses.
package com.taobao.taopai.media.ff.lavfi;

/** Sink the mixed samples are taken from. */
public class AudioBufferSink extends AVFilter {

    AudioBufferSink(String args) {
        super("abuffersink", args);
    }
}
