// Stand-in for the ARTC (real-time audio/video) SDK's call statistics holder; the SDK is not in the
// app.
package com.taobao.artc.api;

import java.util.Map;

public class ArtcStats {

    /** Call duration, seconds. */
    public int duration;
    public long txBytes;
    public long rxBytes;
    public int txKBitRate;
    public int rxKBitRate;
    public LocalVideoStats localVideoStats = new LocalVideoStats();
    public RemoteVideoStats remoteVideoStats = new RemoteVideoStats();
    public NetworkStats networkStats = new NetworkStats();

    /**
     * Formats an extended-statistics report for the given local user. The stand-in has no report
     * format of its own and leaves the map as the engine sent it.
     */
    public static void formatExtInfoMap(Map<String, String> extInfo, String localUserId) {
    }
}
