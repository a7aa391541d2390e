// Stand-in for the FFmpeg binding's helpers (com.taobao.taopai.media.ff.AVSupport); the FFmpeg library is not part of
// this build. The member the tree's exporter calls.
package com.taobao.taopai.media.ff;

public class AVSupport {

    private static final long CH_LAYOUT_MONO = 0x4;
    private static final long CH_LAYOUT_STEREO = 0x3;

    /** FFmpeg's channel layout for a channel count: mono, stereo; 0 (unknown layout) for others. */
    public static long getDefaultChannelLayout(int channelCount) {
        switch (channelCount) {
            case 1:
                return CH_LAYOUT_MONO;
            case 2:
                return CH_LAYOUT_STEREO;
            default:
                return 0;
        }
    }
}
