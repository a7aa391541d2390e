// Stand-in for the Triver mini-app engine's switches: no remote config here, so the remoteLog
// white-list entry is never closed.
package com.alibaba.triver.utils;

public class CommonUtils {
    public static boolean closeRemoteLogWhite() {
        return false;
    }
}
