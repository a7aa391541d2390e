// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers (the entry screen fills these, the API's launch cool-down reads lastLaunchTime).
package com.netease.epay.verifysdk.config;

import org.json.JSONObject;

/** The verify SDK's process-wide values: the running verification and the device. */
public final class GlobalParams {

    public static String platformId;
    public static String verifyToken;
    public static String packageName;
    public static String deviceUuid;
    public static String deviceModel;
    public static String osVersion;
    public static String securityUuid;
    public static JSONObject secInfo;
    public static long lastLaunchTime;

    private GlobalParams() {
    }
}
