/*
 * Answers whether a bridge API name is in a static allow list that is filled once when the class
 * loads.
 */
package com.alibaba.triver.permission;

import android.text.TextUtils;

import com.alibaba.triver.utils.CommonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class BridgeWhiteList {
    private static List<String> whiteList;
    static {
        ReportUtil.addClassCallTime(191083476);
        whiteList = new ArrayList<>();
        whiteList.add("sendMtop");
        whiteList.add("remoteLog");
        whiteList.add("tyroRequest");
        whiteList.add("showRemoteDebugPanel");
        whiteList.add("showRemoteDebugMask");
        whiteList.add("needShowAuthSettingEntry");
    }

    public static boolean isInWhiteList(String api) {
        // Only a lookup of "remoteLog" consults CommonUtils.closeRemoteLogWhite. If that returns
        // true the name is removed for good, so this and every later lookup of it returns false
        // even if the flag changes.
        if (TextUtils.equals(api, "remoteLog") && whiteList.contains("remoteLog") && CommonUtils.closeRemoteLogWhite()) {
            whiteList.remove("remoteLog");
        }
        return whiteList.contains(api);
    }
}
