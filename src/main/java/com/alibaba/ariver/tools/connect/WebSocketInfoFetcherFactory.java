/*
 * Picks how the WebSocket address is found from the start parameters: a non-empty
 * "RVTools_linkGroup" means the IDE plugin started the app and selects IDEWebSocketInfoFetcher,
 * while anything else selects PcSideWebSocketInfoFetcher.
 */
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WebSocketInfoFetcherFactory {

    static {
        ReportUtil.addClassCallTime(459820316);
    }

    public static WebSocketInfoFetcher createWebSocketInfoFetcher(Bundle startParams) {
        if (startTinyAppFromIDEPlugin(startParams)) { // 由IDE插件启动小程序
            return new IDEWebSocketInfoFetcher(startParams);
        } else {
            return new PcSideWebSocketInfoFetcher();  // 手动启动小程序
        }
    }

    private static boolean startTinyAppFromIDEPlugin(Bundle startParams) {
        String linkGroup = parseLinkGroup(startParams);
        // Null and empty strings both count as no link group, matching the empty check in
        // IDEWebSocketInfoFetcher.
        return !TextUtils.isEmpty(linkGroup);
    }

    private static String parseLinkGroup(Bundle startParams) {
        return  BundleUtils.getString(startParams, "RVTools_linkGroup");
    }
}
