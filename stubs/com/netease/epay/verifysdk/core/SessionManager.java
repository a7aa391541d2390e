// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.core;

/** What the running verification produced for the app: the face check's token, or the scanned card. */
public final class SessionManager {

    public static String faceDetectToken;
    public static Object result;

    private SessionManager() {
    }

    public static void clear() {
        faceDetectToken = null;
        result = null;
    }
}
