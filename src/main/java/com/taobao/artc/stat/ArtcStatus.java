/*
 * Helpers that add status keys to a caller's string map, leaving a null map untouched.
 */
package com.taobao.artc.stat;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class ArtcStatus {

    static {
        ReportUtil.addClassCallTime(2098985521);
    }

    public static void addRetryCountExtInfoMap(Map<String, String> extInfo, int retryCount) {
        if (extInfo != null) {
            extInfo.put("retryCount", String.valueOf(retryCount));
        }
    }

    /**
     * Only user_id is written, as an empty string when userId is null or empty; userNick is not
     * stored.
     */
    public static void formatExtInfoMap(Map<String, String> extInfo, String userId, String userNick) {
        if (extInfo != null) {
            extInfo.put("user_id", TextUtils.isEmpty(userId) ? "" : userId);
        }
    }

}
