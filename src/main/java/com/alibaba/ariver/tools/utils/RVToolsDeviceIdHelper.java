/*
 * Resolves a device ID. It uses a provider registered in RVProxy when there is one. Otherwise it
 * chooses by platform code: "AP" creates and registers the reflective Alipay provider, so later
 * calls take the first branch. "TB" builds a timestamp ID, and anything else, including an empty
 * platform, gives "unknown".
 */
package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RVToolsDeviceIdHelper {
    static {
        ReportUtil.addClassCallTime(2104531777);
    }

    private RVToolsDeviceIdHelper() {

    }

    public static String getDevicesId() {
        String deviceId;
        RVToolsDeviceIdProvider provider = RVProxy.get(RVToolsDeviceIdProvider.class);
        if (provider != null) {
            deviceId = provider.getDeviceId();
        } else {
            String platform = RVToolsPlatformUtil.getPlatform();
            if ("AP".equalsIgnoreCase(platform)) {
                provider = new RVToolsAlipayDeviceIdProvider();
                RVProxy.set(RVToolsDeviceIdProvider.class, provider);
                deviceId =  provider.getDeviceId();
            } else if ("TB".equalsIgnoreCase(platform)) {
                // Not stable: each call yields a new value, such as "TB_" followed by the current
                // epoch milliseconds.
                deviceId = "TB_" + System.currentTimeMillis();
            } else {
                deviceId = "unknown";
            }
        }

        return deviceId;
    }
}
