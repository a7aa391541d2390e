// Stand-in for the NetEase analytics SDK's debug modes (com.netease.mobidroid): the first part of a
// visual debug session's host, as the remote-debug splash builds it ("<mode>/<token>").
package com.netease.mobidroid;

public final class DebugMode {
    public static final String VISUAL = "visual";
    public static final String ABTEST = "abtest";
    public static final String ABTEST_VISUAL = "abtest_visual";

    private DebugMode() {
    }
}
