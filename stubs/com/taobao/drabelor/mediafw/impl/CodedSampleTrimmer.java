// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

/** Keeps the coded samples between the in and out points (microseconds). */
public class CodedSampleTrimmer {

    public final long inPointUs;
    public final long outPointUs;

    public CodedSampleTrimmer(long inPointUs, long outPointUs) {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
    }
}
