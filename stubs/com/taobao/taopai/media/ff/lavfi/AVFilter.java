// Stand-in for the FFmpeg filter-graph binding (com.taobao.taopai.media.ff.lavfi); the FFmpeg library is not part of
// this build. The members the tree's exporter calls: it writes the graph description that a filter-graph runner parses.
package com.taobao.taopai.media.ff.lavfi;

/** One filter of a graph: its FFmpeg name, its arguments and its instance name in the description. */
public abstract class AVFilter {

    final String name;
    final String args;
    String instanceName;

    AVFilter(String name, String args) {
        this.name = name;
        this.args = args;
    }
}
